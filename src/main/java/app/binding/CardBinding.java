/*
 * Binds the card layout: it inflates the layout or takes an existing view, then gathers the six
 * required children under a FrameLayout root into final public fields. inflate always ends in
 * bind, which looks up each id in a fixed order. bind stops at the first id it cannot find and
 * throws a NullPointerException with that id's resource name. Objects are built only through the
 * private constructor, once every lookup has succeeded.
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

/** View binding for the {@link LayoutIds#card} layout. */
public final class CardBinding {
  /**
   * The view passed to bind itself, cast to FrameLayout; getRootView hands it out.
   */
  private final FrameLayout rootView;

  public final ImageView imageView;

  public final Button primaryButton;

  public final Space spacer;

  public final TextView titleView;

  public final Button secondaryButton;

  public final TextView messageView;

  private CardBinding(
      FrameLayout rootView,
      ImageView imageView,
      Button primaryButton,
      Space spacer,
      TextView titleView,
      Button secondaryButton,
      TextView messageView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.primaryButton = primaryButton;
    this.spacer = spacer;
    this.titleView = titleView;
    this.secondaryButton = secondaryButton;
    this.messageView = messageView;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent; the root's layout params from the XML are
    // then not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Keeps attachToRoot false so the returned view is the card root rather than the parent. With
    // a non-null parent, the inflater still uses it to build matching layout params.
    View root = inflater.inflate(R.layout.card, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBinding bind(@NonNull View view) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // A break jumps past the return to the error path; id then holds the first id whose view was
    // not found.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      Button primaryButton = (Button) ViewBindings.findChildViewById(view, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = (Space) ViewBindings.findChildViewById(view, id);
      if (spacer == null) {
        break missingId;
      }

      // Field and id names differ here: titleView is filled from cardTitleView, and messageView
      // below from cardMessageView.
      id = R.id.cardTitleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(view, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      Button secondaryButton = (Button) ViewBindings.findChildViewById(view, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.cardMessageView;
      TextView messageView = (TextView) ViewBindings.findChildViewById(view, id);
      if (messageView == null) {
        break missingId;
      }

      // Casting view to FrameLayout throws ClassCastException when bind is handed a view of
      // another type, even though every child was found.
      return new CardBinding((FrameLayout) view, imageView, primaryButton, spacer, titleView,
          secondaryButton, messageView);
    }
    // Resolves the id to its resource name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
