/*
 * Binds the list_item layout, whose FrameLayout root holds a RecyclerView, an image and two text
 * views. inflate creates the view and calls bind. bind fetches the four children by id and returns
 * a binding with final fields, or throws a NullPointerException naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import de.mimerix.begaconnect.R;


/** View binding for the {@link LayoutIds#listItem} layout. */
public final class ListItemBinding {
  /**
   * The view handed to bind; getRootView returns it.
   */
  private final FrameLayout rootView;

  public final RecyclerView recyclerView;

  public final ImageView imageView;

  public final TextView titleView;

  public final TextView subtitleView;

  private ListItemBinding(
      FrameLayout rootView,
      RecyclerView recyclerView,
      ImageView imageView,
      TextView titleView,
      TextView subtitleView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.imageView = imageView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the item root is inflated detached, without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root; a supplied parent only provides
    // layout params.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View view) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // On a break, id is the first of the four lookups that came back null, and construction is
    // skipped.
    missingId: {
      // The nested RecyclerView is only referenced; no adapter is attached by this binding.
      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(view, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TextView subtitleView = (TextView) ViewBindings.findChildViewById(view, id);
      if (subtitleView == null) {
        break missingId;
      }

      // Throws ClassCastException if view is not a FrameLayout.
      return new ListItemBinding((FrameLayout) view, recyclerView, imageView, titleView,
          subtitleView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
