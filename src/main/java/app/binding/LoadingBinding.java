/*
 * Typed access to the loading layout: a FrameLayout root with a spacer, an image, title and
 * message texts, a ProgressBar and a cancel button. inflate produces the tree and always routes it
 * through bind, which finds the six children by id in field order. bind stops at the first absent
 * child with a NullPointerException carrying its resource name. A binding exists only once all six
 * are found, and its field references never change.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import de.mimerix.begaconnect.R;

/** View binding for the {@link LayoutIds#loading} layout. */
public final class LoadingBinding {
  /**
   * The root passed to bind, exposed through getRoot.
   */
  private final FrameLayout rootView;

  public final Space spacer;

  public final ImageView imageView;

  public final TextView titleView;

  public final ProgressBar progressBar;

  public final Button cancelButton;

  public final TextView messageView;

  private LoadingBinding(
      FrameLayout rootView,
      Space spacer,
      ImageView imageView,
      TextView titleView,
      ProgressBar progressBar,
      Button cancelButton,
      TextView messageView) {
    this.rootView = rootView;
    this.spacer = spacer;
    this.imageView = imageView;
    this.titleView = titleView;
    this.progressBar = progressBar;
    this.cancelButton = cancelButton;
    this.messageView = messageView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent; root layout params from the XML are not kept.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the loading root itself rather than the
    // parent.
    View root = inflater.inflate(R.layout.loading, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingBinding bind(@NonNull View view) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Any break carries id, still set to the missing view, to the error path below.
    missingId: {
      id = R.id.spacer;
      Space spacer = (Space) ViewBindings.findChildViewById(view, id);
      if (spacer == null) {
        break missingId;
      }

      // Three of the ids carry a loading prefix that the field names drop: loadingImageView,
      // loadingTitleView and loadingMessageView.
      id = R.id.loadingImageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loadingTitleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(view, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = (Button) ViewBindings.findChildViewById(view, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.loadingMessageView;
      TextView messageView = (TextView) ViewBindings.findChildViewById(view, id);
      if (messageView == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException for a root of any other type.
      return new LoadingBinding((FrameLayout) view, spacer, imageView, titleView, progressBar,
          cancelButton, messageView);
    }
    // Resource name lookup for the error text.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
