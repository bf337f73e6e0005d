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

import app.viewbinding.ViewBinder;

/**
 * View binding for the form edit layout; all eight children are required.
 */
public final class FormEditBinding {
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the root; attaching is separate.
    View root = inflater.inflate(app.res.LayoutIds.formEdit, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it for the error.
    int id;
    missingId: {
      id = app.res.ActionIds.formEditIcon;
      ImageView icon = ViewBinder.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = app.res.ActionIds.formEditInputText;
      // Must be a TextInputEditText; a different view type under this id fails at the assignment.
      TextInputEditText inputText = ViewBinder.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = app.res.ActionIds.formEditInputLayout;
      TextInputLayout inputLayout = ViewBinder.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = app.res.ActionIds.formEditLabelText;
      TextView labelText = ViewBinder.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = app.res.ActionIds.formEditActionButton;
      Button actionButton = ViewBinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = app.res.ActionIds.formEditHintText;
      TextView hintText = ViewBinder.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = app.res.ActionIds.formEditErrorText;
      TextView errorText = ViewBinder.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = app.res.ActionIds.spacer;
      Space spacer = ViewBinder.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      return new FormEditBinding((FrameLayout) rootView, icon, inputText, inputLayout, labelText, actionButton, hintText, errorText, spacer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
