/*
 * Inflates fragment_automations and exposes its list, empty-state views, add button and Compose
 * container for the automations screen to fill and toggle.
 */
package automationsbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.mimerix.begaconnect.R;

/**
 * Holds the views of the fragment_automations layout; its root is also the list's anchor.
 */
public final class AutomationsBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout listAnchor;

  public final RecyclerView recyclerView;

  public final ImageView emptyStateIcon;

  public final TextView emptyStateText;

  public final Space emptyStateAnchor;

  public final Button addButton;

  public final ComposeView composeContainer;

  private AutomationsBinding(View root) {
    // The cast throws if the layout's root is not a ConstraintLayout.
    this.rootView = (ConstraintLayout) root;
    // listAnchor and getRoot return the same object, so constraints set on one apply to the other.
    this.listAnchor = rootView;
    this.recyclerView = root.findViewById(R.id.automationsContent);
    this.emptyStateIcon = root.findViewById(R.id.emptyStateIcon);
    this.emptyStateText = root.findViewById(R.id.emptyStateText);
    this.emptyStateAnchor = root.findViewById(R.id.emptyStateAnchor);
    this.addButton = root.findViewById(R.id.addButton);
    this.composeContainer = root.findViewById(R.id.composeContainer);
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater drops the root's XML layout parameters; the container the view
   * is later added to supplies them.
   */
  public static AutomationsBinding inflate(LayoutInflater inflater) {
    return new AutomationsBinding(inflater.inflate(R.layout.fragment_automations, null, false));
  }
}
