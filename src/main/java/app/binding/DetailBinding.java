/*
 * Wraps the detail layout, whose FrameLayout root must contain seven required children: an image,
 * three text views, two buttons and a spacer. inflate builds the view tree and calls bind, which
 * checks each child by id in a set order. bind either returns a binding whose final fields point
 * at those children or throws a NullPointerException naming the first id that was absent.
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


/** View binding for the {@link LayoutIds#detail} layout. */
public final class DetailBinding {
  /**
   * The root passed to bind; getRootView returns it unchanged.
   */
  private final FrameLayout rootView;

  public final ImageView imageView;

  public final TextView titleView;

  public final Button firstButton;

  public final TextView subtitleView;

  public final Button secondButton;

  public final Space spacer;

  public final TextView footerView;

  private DetailBinding(
      FrameLayout rootView,
      ImageView imageView,
      TextView titleView,
      Button firstButton,
      TextView subtitleView,
      Button secondButton,
      Space spacer,
      TextView footerView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleView = titleView;
    this.firstButton = firstButton;
    this.subtitleView = subtitleView;
    this.secondButton = secondButton;
    this.spacer = spacer;
    this.footerView = footerView;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static DetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot must stay false here: with true the inflater returns the parent, and bind would
    // look up children in, and cast, the wrong view.
    View root = inflater.inflate(R.layout.detail, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set ends in a NullPointerException from this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailBinding bind(@NonNull View view) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Leaving the block by break means one lookup returned null; id still holds that lookup's id.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
      if (imageView == null) {
        break missingId;
      }

      // titleView is read from the detailTitleView id.
      id = R.id.detailTitleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(view, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.firstButton;
      Button firstButton = (Button) ViewBindings.findChildViewById(view, id);
      if (firstButton == null) {
        break missingId;
      }

      // The subtitleView field is filled from the id titleView, and footerView below from the id
      // subtitleView. These field names are not the ids they are read from.
      id = R.id.titleView;
      TextView subtitleView = (TextView) ViewBindings.findChildViewById(view, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.secondButton;
      Button secondButton = (Button) ViewBindings.findChildViewById(view, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = (Space) ViewBindings.findChildViewById(view, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TextView footerView = (TextView) ViewBindings.findChildViewById(view, id);
      if (footerView == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view; the FrameLayout cast throws
      // ClassCastException for any other root type.
      return new DetailBinding((FrameLayout) view, imageView, titleView, firstButton, subtitleView,
          secondButton, spacer, footerView);
    }
    // The id is turned into its resource name so the error text says which view is missing.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
