/*
 * Inflates the constraint_screen layout and holds typed references to its eight required child
 * views, so callers reach them without repeated lookups. Both inflate overloads end in bind, which
 * looks each view up by id in a fixed order. It either builds the binding or throws, naming the
 * first id it could not find. The root must be a ConstraintLayout; any other root type fails the
 * cast in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import de.mimerix.begaconnect.R;

public final class ConstraintScreenBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view object bind was given.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Space spacer;

  private ConstraintScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView amountText,
      @NonNull TextView dateText, @NonNull TextView statusText, @NonNull Button actionButton,
      @NonNull Space spacer) {
    this.root = rootView;
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.amountText = amountText;
    this.dateText = dateText;
    this.statusText = statusText;
    this.actionButton = actionButton;
    this.spacer = spacer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ConstraintScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConstraintScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater still uses parent, when given, to build layout params.
    // Attaching is done separately so bind always receives the layout root itself rather than the
    // parent.
    View root = inflater.inflate(R.layout.constraint_screen, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintScreenBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it for the error.
    int id;
    missingId: {
      id = R.id.constraintIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.constraintTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.constraintSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.constraintAmountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.constraintDateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.constraintStatusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.constraintActionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ConstraintScreenBinding((ConstraintLayout) rootView, icon, titleText, subtitleText, amountText, dateText, statusText, actionButton, spacer);
    }
    // id still holds the lookup that failed; getResourceName turns it into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
