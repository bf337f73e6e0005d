/*
 * Inflates the item_progress layout and binds a title, a ProgressBar and one more text view. bind
 * resolves the three ids in order and returns a binding only if each is found beneath the root.
 * Otherwise the first missing id is named in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import de.mimerix.begaconnect.R;

public final class ItemProgressBinding {
  /**
   * Root returned by getRoot; it must be a FrameLayout for bind's cast.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView detailText;

  private ItemProgressBinding(@NonNull FrameLayout rootView, @NonNull TextView titleText,
      @NonNull ProgressBar progressBar, @NonNull TextView detailText) {
    this.root = rootView;
    this.titleText = titleText;
    this.progressBar = progressBar;
    this.detailText = detailText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater so root is the item layout itself.
    View root = inflater.inflate(R.layout.item_progress, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgressBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it for the error.
    int id;
    missingId: {
      id = R.id.itemTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.itemProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // detailText is filled from the view with id itemStatusText, the same id
      // ItemTransactionBinding binds as statusText.
      id = R.id.itemStatusText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      return new ItemProgressBinding((FrameLayout) rootView, titleText, progressBar, detailText);
    }
    // Names the failed id; for example, itemStatusText when only the last view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
