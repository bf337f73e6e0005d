/*
 * Wraps an already inflated row whose root is a LinearLayout, exposing two ImageViews and a
 * caption TextView. There is no inflate method, so the caller inflates the row and passes its root
 * to bind. bind finds the three children in order and throws naming the first one missing.
 */
package ui.colorlight;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.mimerix.begaconnect.R;
import androidx.viewbinding.ViewBindings;

public final class IconRowBinding {
  private final LinearLayout rootView;

  public final ImageView leftIcon;

  public final ImageView rightIcon;

  public final TextView captionText;

  private IconRowBinding(LinearLayout rootView, ImageView leftIcon,
      ImageView rightIcon, TextView captionText) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.captionText = captionText;
  }

  public static IconRowBinding bind(View rootView) {
    // Looks up every child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.left_icon;
      ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row's root is not a LinearLayout.
      return new IconRowBinding((LinearLayout) rootView, leftIcon, rightIcon, captionText);
    }
    // id equals R.id.caption_text here when only the caption was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
