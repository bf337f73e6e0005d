/*
 * Collects the six required children of the input_form layout under a CoordinatorLayout root: a
 * submit button, a Material text input layout and field, title and error texts, and a spacer. Each
 * inflate overload builds the tree and calls bind, which fetches the children by id in order. bind
 * aborts at the first absent child with a NullPointerException that names it. Only a fully
 * resolved tree yields a binding, through the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.mimerix.begaconnect.R;

/** View binding for the {@link LayoutIds#inputForm} layout. */
public final class InputFormBinding {
  /**
   * The view passed to bind, cast to CoordinatorLayout and returned by getRoot.
   */
  private final CoordinatorLayout rootView;

  public final Button submitButton;

  public final TextInputLayout inputLayout;

  public final TextInputEditText inputField;

  public final TextView titleView;

  public final TextView errorView;

  public final Space spacer;

  private InputFormBinding(
      CoordinatorLayout rootView,
      Button submitButton,
      TextInputLayout inputLayout,
      TextInputEditText inputField,
      TextView titleView,
      TextView errorView,
      Space spacer) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.inputLayout = inputLayout;
    this.inputField = inputField;
    this.titleView = titleView;
    this.errorView = errorView;
    this.spacer = spacer;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the result detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputFormBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false for attachToRoot keeps the returned view the form root. Passing the parent
    // still gives that root layout params of the parent's type.
    View root = inflater.inflate(R.layout.input_form, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException; attachToParent needs a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFormBinding bind(@NonNull View view) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Every break exits to the error path with id at the failing lookup, so the first missing
    // child in field order is the one reported.
    missingId: {
      id = R.id.submitButton;
      Button submitButton = (Button) ViewBindings.findChildViewById(view, id);
      if (submitButton == null) {
        break missingId;
      }

      // The layout and its edit field are separate lookups, each with its own id.
      id = R.id.inputLayout;
      TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.inputField;
      TextInputEditText inputField = (TextInputEditText) ViewBindings.findChildViewById(view, id);
      if (inputField == null) {
        break missingId;
      }

      // titleView is taken from the formTitleView id.
      id = R.id.formTitleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(view, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.errorView;
      TextView errorView = (TextView) ViewBindings.findChildViewById(view, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = (Space) ViewBindings.findChildViewById(view, id);
      if (spacer == null) {
        break missingId;
      }

      // Casting to CoordinatorLayout throws ClassCastException if the bound root has another type.
      return new InputFormBinding((CoordinatorLayout) view, submitButton, inputLayout, inputField,
          titleView, errorView, spacer);
    }
    // Maps the id to its resource name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
