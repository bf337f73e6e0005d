/*
 * Holds typed references to the five required child views of the action_sheet layout, under a
 * CoordinatorLayout root. Both inflate overloads inflate that layout and hand its root to bind.
 * bind finds each child by id, casts it and builds the binding, and the first child it cannot find
 * aborts with a NullPointerException that names its id. The constructor is private and every field
 * is final, so instances come only from inflate or bind and their references never change.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;
import de.mimerix.begaconnect.R;


/** View binding for the {@link LayoutIds#actionSheet} layout. */
public final class ActionSheetBinding {
  /**
   * The view given to bind, cast to CoordinatorLayout; unlike the public fields it is not looked
   * up by id.
   */
  private final CoordinatorLayout rootView;

  public final Button positiveButton;

  public final Button negativeButton;

  public final TextView titleView;

  public final TextView messageView;

  public final Space spacer;

  private ActionSheetBinding(
      CoordinatorLayout rootView,
      Button positiveButton,
      Button negativeButton,
      TextView titleView,
      TextView messageView,
      Space spacer) {
    this.rootView = rootView;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.titleView = titleView;
    this.messageView = messageView;
    this.spacer = spacer;
  }

  /**
   * Returns the bound root, not the window root that View.getRootView would give.
   */
  @NonNull
  public CoordinatorLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActionSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout's root gets no layout params from a container and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionSheetBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false even when attaching, because inflate would otherwise return the
    // parent instead of the layout root and bind would then search the wrong view. The parent here
    // only supplies layout params.
    View root = inflater.inflate(R.layout.action_sheet, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionSheetBinding bind(@NonNull View view) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Each break leaves this labeled block with id still set to the view that was not found, which
    // skips construction. Lookups run in the order below, so only the first missing id is
    // reported.
    missingId: {
      id = R.id.positiveButton;
      Button positiveButton = (Button) ViewBindings.findChildViewById(view, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      Button negativeButton = (Button) ViewBindings.findChildViewById(view, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.sheetTitleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(view, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.messageView;
      TextView messageView = (TextView) ViewBindings.findChildViewById(view, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = (Space) ViewBindings.findChildViewById(view, id);
      if (spacer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if view is not a CoordinatorLayout. Each child
      // cast above fails the same way if the id matches a view of another type.
      return new ActionSheetBinding((CoordinatorLayout) view, positiveButton, negativeButton,
          titleView, messageView, spacer);
    }
    // getResourceName maps the numeric id back to its resource name so the message is readable.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
