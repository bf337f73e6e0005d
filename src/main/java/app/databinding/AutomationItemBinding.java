/*
 * Inflates the automation_item layout and keeps its root, title and icon views for an adapter to
 * fill.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.mimerix.begaconnect.R;

/**
 * Holds the views of the automation_item layout: a choice of the automation details, its title
 * and whether it is chosen.
 */
public final class AutomationItemBinding {
  private final View rootView;

  public final TextView title;

  public final ImageView icon;

  private AutomationItemBinding(View root) {
    this.rootView = root;
    this.title = root.findViewById(R.id.title);
    this.icon = root.findViewById(R.id.icon);
  }

  public View getRoot() {
    return rootView;
  }

  public static AutomationItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still gives the root its layout parameters from
    // parent. When attachToParent is true the view is added by hand below, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.automation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new AutomationItemBinding(root);
  }
}
