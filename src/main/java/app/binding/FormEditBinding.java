/*
 * Inflates the form_edit layout and binds its eight required views, including a TextInputEditText
 * and a TextInputLayout that is looked up separately. inflate creates the view tree, and bind
 * walks the ids in a fixed order. The first id with no matching child stops the walk, and its
 * resource name goes into a NullPointerException. Nothing is bound partially: the object is built
 * only after every lookup succeeds.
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

public final class FormEditBinding {
  /**
   * The layout root; bind casts it to FrameLayout, so a root of another type fails there.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextInputEditText inputText;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Space spacer;

  private FormEditBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull TextInputEditText inputText, @NonNull TextInputLayout inputLayout,
      @NonNull TextView labelText, @NonNull Button actionButton, @NonNull TextView hintText,
      @NonNull TextView errorText, @NonNull Space spacer) {
    this.root = rootView;
    this.icon = icon;
    this.inputText = inputText;
    this.inputLayout = inputLayout;
    this.labelText = labelText;
    this.actionButton = actionButton;
    this.hintText = hintText;
    this.errorText = errorText;
    this.spacer = spacer;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FormEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params; attachment happens below so root stays the
    // inflated layout's own root.
    View root = inflater.inflate(R.layout.form_edit, parent, false);
    if (attachToParent) {
      // Callers passing attachToParent true must also pass a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it for the error.
    int id;
    missingId: {
      id = R.id.formEditIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.formEditInputText;
      // The input field and its TextInputLayout are looked up by their own ids, and each must
      // exist beneath rootView.
      TextInputEditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.formEditInputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.formEditLabelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.formEditActionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.formEditHintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.formEditErrorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // Runs only after all eight lookups returned non-null, so every public field is set.
      return new FormEditBinding((FrameLayout) rootView, icon, inputText, inputLayout, labelText, actionButton, hintText, errorText, spacer);
    }
    // id is the last value assigned, which is the lookup that returned null. For example, if
    // formEditHintText is missing, it is reported after the first five lookups succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
