/*
 * Binds the gallery layout: a FrameLayout root with a header image, a RecyclerView, an empty-state
 * text, a retry button and an overlay image. inflate creates the tree and passes it to bind, which
 * looks up each of the five children by id. bind throws a NullPointerException naming the first
 * one missing; otherwise it returns a binding with final references to all of them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import de.mimerix.begaconnect.R;

/** View binding for the {@link LayoutIds#gallery} layout. */
public final class GalleryBinding {
  private final FrameLayout rootView;

  public final ImageView headerImage;

  /**
   * Only the view reference is held; no adapter or layout manager is set by this binding.
   */
  public final RecyclerView recyclerView;

  public final TextView emptyView;

  public final Button retryButton;

  public final ImageView overlayImage;

  private GalleryBinding(
      FrameLayout rootView,
      ImageView headerImage,
      RecyclerView recyclerView,
      TextView emptyView,
      Button retryButton,
      ImageView overlayImage) {
    this.rootView = rootView;
    this.headerImage = headerImage;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
    this.retryButton = retryButton;
    this.overlayImage = overlayImage;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent; the root keeps no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the gallery root, which bind needs; a given
    // parent still shapes the layout params.
    View root = inflater.inflate(R.layout.gallery, parent, false);
    if (attachToParent) {
      // NullPointerException here if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryBinding bind(@NonNull View view) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // A break lands on the error path with id set to the lookup that returned null; views are
    // checked in field order.
    missingId: {
      id = R.id.headerImage;
      ImageView headerImage = (ImageView) ViewBindings.findChildViewById(view, id);
      if (headerImage == null) {
        break missingId;
      }

      // The RecyclerView is looked up by the galleryRecyclerView id.
      id = R.id.galleryRecyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = (TextView) ViewBindings.findChildViewById(view, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = (Button) ViewBindings.findChildViewById(view, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.overlayImage;
      ImageView overlayImage = (ImageView) ViewBindings.findChildViewById(view, id);
      if (overlayImage == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if bind received a root of another type.
      return new GalleryBinding((FrameLayout) view, headerImage, recyclerView, emptyView,
          retryButton, overlayImage);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
