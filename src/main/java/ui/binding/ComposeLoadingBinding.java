/*
 * Binds the compose_loading layout, an inflated tree whose top view is a FrameLayout holding three
 * text views, a progress bar and a ComposeView. The inflate overloads create that tree and
 * delegate to bind, and bind alone also works on a tree inflated elsewhere. bind either returns a
 * binding with all five fields set or throws, so callers never see a partly filled instance.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;

import de.mimerix.begaconnect.R;
import androidx.viewbinding.ViewBindings;

public final class ComposeLoadingBinding {
  private final FrameLayout rootView;

  public final TextView titleText;

  public final TextView messageText;

  public final ProgressBar progressBar;

  public final TextView statusText;

  public final ComposeView composeContainer;

  private ComposeLoadingBinding(FrameLayout rootView, TextView titleText,
      TextView messageText, ProgressBar progressBar, TextView statusText,
      ComposeView composeContainer) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.messageText = messageText;
    this.progressBar = progressBar;
    this.statusText = statusText;
    this.composeContainer = composeContainer;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ComposeLoadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ComposeLoadingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false makes the returned view the layout root rather than the parent. addView below
    // then attaches it, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.compose_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ComposeLoadingBinding bind(View rootView) {
    // Looks up every child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // The titleText field is filled from the view whose ID is loadingTitleText, not titleText.
      id = R.id.loadingTitleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.composeContainer;
      ComposeView composeContainer = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (composeContainer == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's top view is not a FrameLayout, and
      // each child cast above does the same for a view of the wrong class.
      return new ComposeLoadingBinding((FrameLayout) rootView, titleText, messageText, progressBar,
          statusText, composeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
