package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.binding.LayoutIds;
import app.binding.ViewIds;
import views.ViewBinder;

/**
 * Holds the views of the button_space layout, with a CoordinatorLayout root. All fields are
 * non-null after a successful bind.
 */
public final class ButtonSpaceBinding {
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
    return inflate(inflater, null, false);
  }

  public static ButtonSpaceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is the layout root, not parent. It is
    // then attached by hand when asked; parent must be non-null in that case.
    View root = inflater.inflate(LayoutIds.button_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CoordinatorLayout. The first view missing, in field order, decides the
   * error message.
   */
  public static ButtonSpaceBinding bind(View rootView) {
    // Looks up every child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = ViewIds.actionButton;
      Button actionButton = (Button) ViewBinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.labelText;
      TextView labelText = (TextView) ViewBinder.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.detailText;
      TextView detailText = (TextView) ViewBinder.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ViewIds.spacer;
      Space spacer = (Space) ViewBinder.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      return new ButtonSpaceBinding((CoordinatorLayout) rootView, actionButton, labelText,
          contentLayout, detailText, spacer);
    }
    // id still holds the ID of the view that failed its lookup, because each step assigns id
    // before it searches.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
