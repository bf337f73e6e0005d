/*
 * Inflates the remove-system layout without a parent and keeps its close button, icon, title,
 * message and remove button for the screen to fill and wire. The lookups use findViewById, so a
 * missing id leaves its field null instead of failing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import de.mimerix.begaconnect.R;

/**
 * Holds the views of the fragment_remove_system layout, with a LinearLayout root.
 */
public final class FragmentRemoveSystemBinding {
  private final LinearLayout rootView;

  public final ImageButton closeButton;

  public final ImageView iconImage;

  public final TextView titleText;

  public final TextView messageText;

  public final MaterialButton removeButton;

  private FragmentRemoveSystemBinding(View root) {
    // Throws ClassCastException if the layout's root is not the LinearLayout that getRoot
    // promises.
    this.rootView = (LinearLayout) root;
    this.closeButton = root.findViewById(R.id.closeButton);
    this.iconImage = root.findViewById(R.id.iconImage);
    this.titleText = root.findViewById(R.id.titleText);
    this.messageText = root.findViewById(R.id.messageText);
    this.removeButton = root.findViewById(R.id.removeButton);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentRemoveSystemBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the caller must add the root to its container.
    return new FragmentRemoveSystemBinding(
        inflater.inflate(R.layout.fragment_remove_system, null, false));
  }
}
