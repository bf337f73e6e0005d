/*
 * Inflates the item_transaction layout and binds nine required views: an icon, a badge, a button,
 * four text views, a status text and a spacer. inflate always ends in bind, which looks the ids up
 * one after another. bind stops at the first absent id and throws a NullPointerException with its
 * resource name. The binding exists only when every lookup succeeded, so all its public fields are
 * non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import de.mimerix.begaconnect.R;

public final class ItemTransactionBinding {
  /**
   * Root of the row, exposed through getRoot; bind casts it to FrameLayout.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView statusText;

  private ItemTransactionBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull Button actionButton, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView amountText, @NonNull ImageView badge, @NonNull TextView dateText,
      @NonNull Space spacer, @NonNull TextView statusText) {
    this.root = rootView;
    this.icon = icon;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.amountText = amountText;
    this.badge = badge;
    this.dateText = dateText;
    this.spacer = spacer;
    this.statusText = statusText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, only supplies layout params; attaching is manual so bind receives the row
    // root.
    View root = inflater.inflate(R.layout.item_transaction, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransactionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it for the error.
    int id;
    missingId: {
      id = R.id.transactionIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The button is required; a row layout without it fails binding at the second step.
      id = R.id.transactionActionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // Uses the itemTitleText id rather than a transaction-prefixed one; ItemProgressBinding
      // reads the same id.
      id = R.id.itemTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.transactionSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.transactionAmountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.transactionBadge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.transactionDateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // Checked last, after the spacer, so a layout missing both the spacer and the status text
      // reports the spacer.
      id = R.id.itemStatusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned views.
      return new ItemTransactionBinding((FrameLayout) rootView, icon, actionButton, titleText, subtitleText, amountText, badge, dateText, spacer, statusText);
    }
    // id holds the first failing lookup; for example, a missing badge is reported even if later
    // views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
