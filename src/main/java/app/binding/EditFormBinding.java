/*
 * Gives typed access to the edit_form layout. Its FrameLayout root holds an image, a title, an
 * action button, a spacer, a Material text input field and its layout, and an error text. bind
 * resolves those seven children one by one in field order and fails fast with a
 * NullPointerException naming the first id it cannot find. inflate creates the view tree and
 * always passes it through bind. All fields are final and set only by the private constructor.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.mimerix.begaconnect.R;

/** View binding for the {@link LayoutIds#editForm} layout. */
public final class EditFormBinding {
  /**
   * The root given to bind; getRoot returns it unchanged.
   */
  private final FrameLayout rootView;

  public final ImageView imageView;

  public final TextView titleView;

  public final Button actionButton;

  public final Space spacer;

  public final TextInputEditText inputField;

  public final TextInputLayout inputLayout;

  public final TextView errorView;

  private EditFormBinding(
      FrameLayout rootView,
      ImageView imageView,
      TextView titleView,
      Button actionButton,
      Space spacer,
      TextInputEditText inputField,
      TextInputLayout inputLayout,
      TextView errorView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleView = titleView;
    this.actionButton = actionButton;
    this.spacer = spacer;
    this.inputField = inputField;
    this.inputLayout = inputLayout;
    this.errorView = errorView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so XML layout params on the root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditFormBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the inflater returns the form root itself. When parent is non-null
    // it still supplies layout params for that root.
    View root = inflater.inflate(R.layout.edit_form, parent, false);
    if (attachToParent) {
      // parent must be non-null here whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFormBinding bind(@NonNull View view) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Any break skips the constructor call and leaves id at the first lookup that failed, which
    // the message below uses.
    missingId: {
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

      id = R.id.editActionButton;
      Button actionButton = (Button) ViewBindings.findChildViewById(view, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = (Space) ViewBindings.findChildViewById(view, id);
      if (spacer == null) {
        break missingId;
      }

      // The field and its layout are looked up independently, each by its own id, so a layout
      // missing either one fails here rather than later.
      id = R.id.editInputField;
      TextInputEditText inputField = (TextInputEditText) ViewBindings.findChildViewById(view, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.editInputLayout;
      TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
      if (inputLayout == null) {
        break missingId;
      }

      // errorView is filled from the subtitleView id.
      id = R.id.subtitleView;
      TextView errorView = (TextView) ViewBindings.findChildViewById(view, id);
      if (errorView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new EditFormBinding((FrameLayout) view, imageView, titleView, actionButton, spacer,
          inputField, inputLayout, errorView);
    }
    // Converts the id into its resource name for the exception text.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
