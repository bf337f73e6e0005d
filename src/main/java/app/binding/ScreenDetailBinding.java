/*
 * Inflates the screen_detail layout and binds its icon, primary and secondary buttons, title,
 * subtitle and spacer. Both inflate overloads hand the root to bind, which resolves the six ids in
 * order. On success bind returns a binding with every field set; otherwise it reports the first
 * missing id by name through a NullPointerException.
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

public final class ScreenDetailBinding {
  /**
   * The layout root given to bind; any type other than FrameLayout fails the cast there.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final Space spacer;

  private ScreenDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull Button primaryButton, @NonNull Button secondaryButton, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull Space spacer) {
    this.root = rootView;
    this.icon = icon;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.spacer = spacer;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScreenDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the screen detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the screen's own root, even when parent is
    // supplied for layout params.
    View root = inflater.inflate(R.layout.screen_detail, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it for the error.
    int id;
    missingId: {
      id = R.id.screenIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Both buttons are required, each under its own id.
      id = R.id.screenPrimaryButton;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.screenSecondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.screenTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.screenSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // All six lookups succeeded, so no field of the binding is null.
      return new ScreenDetailBinding((FrameLayout) rootView, icon, primaryButton, secondaryButton, titleText, subtitleText, spacer);
    }
    // id names the lookup that failed; if the secondary button is the first absent view, its
    // resource name is in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
