/*
 * Inflates fragment_scenes without a parent and keeps the scene list, the empty-state texts with
 * their anchor space, the add button and a ComposeView. The root is exposed both as scenesLayout
 * and through getRoot, and both are the same ConstraintLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.mimerix.begaconnect.R;

/**
 * Holds the views of the fragment_scenes layout, with a ConstraintLayout root.
 */
public final class FragmentScenesBinding {
  public final ConstraintLayout scenesLayout;

  public final RecyclerView scenesList;

  public final TextView emptyStateTitle;

  public final TextView emptyStateMessage;

  public final Space emptyStateAnchor;

  public final Button addButton;

  public final ComposeView composeView;

  private FragmentScenesBinding(View root) {
    // Throws ClassCastException if the layout's root is not a ConstraintLayout.
    this.scenesLayout = (ConstraintLayout) root;
    // The field is named scenesList, but its id is scenesContent.
    this.scenesList = root.findViewById(R.id.scenesContent);
    this.emptyStateTitle = root.findViewById(R.id.emptyStateTitle);
    this.emptyStateMessage = root.findViewById(R.id.emptyStateMessage);
    this.emptyStateAnchor = root.findViewById(R.id.emptyStateAnchor);
    this.addButton = root.findViewById(R.id.addButton);
    this.composeView = root.findViewById(R.id.composeView);
  }

  public ConstraintLayout getRoot() {
    return scenesLayout;
  }

  public static FragmentScenesBinding inflate(LayoutInflater inflater) {
    return new FragmentScenesBinding(inflater.inflate(R.layout.fragment_scenes, null, false));
  }
}
