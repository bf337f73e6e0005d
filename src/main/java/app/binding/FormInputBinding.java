/*
 * Inflates the form_input layout and binds six required views: an icon, a button, a text field
 * with its TextInputLayout, a hint and a spacer. inflate delegates to bind, which fails fast with
 * a NullPointerException naming the first id it cannot find. Otherwise bind returns a binding
 * whose fields are all non-null.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;
import de.mimerix.begaconnect.R;

public final class FormInputBinding {
  /**
   * Returned unchanged by getRoot; it must be a FrameLayout for bind to succeed.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextInputEditText inputText;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final Space spacer;

  private FormInputBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull Button actionButton, @NonNull TextInputEditText inputText,
      @NonNull TextInputLayout inputLayout, @NonNull TextView hintText, @NonNull Space spacer) {
    this.root = rootView;
    this.icon = icon;
    this.actionButton = actionButton;
    this.inputText = inputText;
    this.inputLayout = inputLayout;
    this.hintText = hintText;
    this.spacer = spacer;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FormInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation, so the returned root is the layout root even
    // when a parent is supplied.
    View root = inflater.inflate(R.layout.form_input, parent, false);
    if (attachToParent) {
      // When attachToParent is true, a null parent makes this call throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormInputBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it for the error.
    int id;
    missingId: {
      id = R.id.formInputIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.formInputActionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The field's id is formInputText and the layout's id is formInputLayout; both must be
      // present.
      id = R.id.formInputText;
      TextInputEditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.formInputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.formInputHintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // Constructed only after all six lookups succeed.
      return new FormInputBinding((FrameLayout) rootView, icon, actionButton, inputText, inputLayout, hintText, spacer);
    }
    // Resource name of the id that failed, such as the hint text's id when only that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
