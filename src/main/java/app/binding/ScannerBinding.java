/*
 * Binds the scanner layout, a ConstraintLayout root with a Guideline, an image, a
 * QrCodeScannerView and a hint text. inflate builds the tree and calls bind. bind resolves the
 * four children by id in order and throws a NullPointerException naming the first one it cannot
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import de.mimerix.begaconnect.scandit.manager.QrCodeScannerView;

import de.mimerix.begaconnect.R;

/** View binding for the {@link LayoutIds#scanner} layout. */
public final class ScannerBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout and returned by getRoot.
   */
  private final ConstraintLayout rootView;

  /**
   * Guideline is a ConstraintLayout helper view; it is still a child with an id, so it is looked
   * up like the others.
   */
  public final Guideline guideline;

  public final ImageView imageView;

  public final QrCodeScannerView scannerView;

  public final TextView hintView;

  private ScannerBinding(
      ConstraintLayout rootView,
      Guideline guideline,
      ImageView imageView,
      QrCodeScannerView scannerView,
      TextView hintView) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.imageView = imageView;
    this.scannerView = scannerView;
    this.hintView = hintView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScannerBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflate is told not to attach, so the scanner root, not the parent, comes back for bind.
    View root = inflater.inflate(R.layout.scanner, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attaching to a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScannerBinding bind(@NonNull View view) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // A break skips construction, with id holding the lookup that failed.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.scannerImageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.scannerView;
      // The cast throws ClassCastException if the view with this id is not a QrCodeScannerView.
      QrCodeScannerView scannerView = (QrCodeScannerView) ViewBindings.findChildViewById(view, id);
      if (scannerView == null) {
        break missingId;
      }

      id = R.id.hintView;
      TextView hintView = (TextView) ViewBindings.findChildViewById(view, id);
      if (hintView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ScannerBinding((ConstraintLayout) view, guideline, imageView, scannerView,
          hintView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
