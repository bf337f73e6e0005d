/*
 * Inflates the item_detail_progress layout and binds a title, a ProgressBar and a detail text.
 * bind looks the three ids up in order and builds the binding only when all exist. Otherwise it
 * throws a NullPointerException naming the first missing id, and a root that is not a FrameLayout
 * fails the cast.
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

public final class ItemDetailProgressBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView detailText;

  private ItemDetailProgressBinding(@NonNull FrameLayout rootView, @NonNull TextView titleText,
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
  public static ItemDetailProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params here; attaching is a separate step so bind sees the layout
    // root.
    View root = inflater.inflate(R.layout.item_detail_progress, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailProgressBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it for the error.
    int id;
    missingId: {
      id = R.id.detailTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.detailProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Same detailText id that FooterActionBinding binds as its subtitle.
      id = R.id.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      return new ItemDetailProgressBinding((FrameLayout) rootView, titleText, progressBar, detailText);
    }
    // id is the lookup that returned null, converted to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
