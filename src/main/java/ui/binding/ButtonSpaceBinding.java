/*
 * Gives typed access to the views of the button_space layout. Both inflate overloads build the
 * tree with a LayoutInflater and pass its root to bind. bind finds each required child by ID,
 * casts it to its widget type and stores it in a public final field. getRoot returns the top view
 * for callers to attach or set as content. Every reference is fixed at construction, so each newly
 * inflated tree needs its own binding.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import de.mimerix.begaconnect.R;
import androidx.viewbinding.ViewBindings;

public final class ButtonSpaceBinding {
  /**
   * Private and reached through getRoot; its type comes from an unchecked cast in bind.
   */
  private final CoordinatorLayout rootView;

  public final Button actionButton;

  public final TextView labelText;

  public final ConstraintLayout contentLayout;

  public final TextView detailText;

  public final Space spacer;

  private ButtonSpaceBinding(CoordinatorLayout rootView, Button actionButton,
      TextView labelText, ConstraintLayout contentLayout,
      TextView detailText, Space spacer) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.labelText = labelText;
    this.contentLayout = contentLayout;
    this.detailText = detailText;
    this.spacer = spacer;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ButtonSpaceBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  public static ButtonSpaceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns the layout's own root, which bind needs, while
    // parent still shapes its layout params. The attach is done by hand, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.button_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ButtonSpaceBinding bind(View rootView) {
    // Looks up every child view; the first one missing is reported by its resource name.
    int id;
    // id tracks the ID tried last, and the throw below reports it after any break.
    missingId: {
      id = R.id.actionButton;
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.labelText;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.detailText;
      TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = (Space) ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      return new ButtonSpaceBinding((CoordinatorLayout) rootView, actionButton, labelText,
          contentLayout, detailText, spacer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
