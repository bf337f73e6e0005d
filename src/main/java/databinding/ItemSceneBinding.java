/*
 * Binds one scene row: its title, subtitle and options button.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import de.mimerix.begaconnect.R;

/**
 * Holds the views of the item_scene layout.
 */
public final class ItemSceneBinding {
  private final View rootView;

  public final TextView elementItemTitle;

  public final TextView elementItemSubtitle;

  public final ImageButton elementItemOptions;

  private ItemSceneBinding(View root) {
    this.rootView = root;
    this.elementItemTitle = root.findViewById(R.id.elementItemTitle);
    this.elementItemSubtitle = root.findViewById(R.id.elementItemSubtitle);
    this.elementItemOptions = root.findViewById(R.id.elementItemOptions);
  }

  public View getRoot() {
    return rootView;
  }

  public static ItemSceneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and adding the view afterwards keeps root the row itself, while
    // the parent still supplies the layout parameters. Inflating with attach set to true would
    // return the parent instead.
    View root = inflater.inflate(R.layout.item_scene, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return new ItemSceneBinding(root);
  }
}
