package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.binding.ViewIds;
import views.ViewBinder;

/**
 * Binding for a row with an icon, a label and a switch. It has no inflate or getRoot; callers pass
 * in a view that has already been inflated.
 */
public final class SwitchRowBinding {
  private final ConstraintLayout rootView;

  public final ImageView iconView;

  public final TextView labelText;

  public final SwitchMaterial toggleSwitch;

  private SwitchRowBinding(ConstraintLayout rootView, ImageView iconView,
      TextView labelText, SwitchMaterial toggleSwitch) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.labelText = labelText;
    this.toggleSwitch = toggleSwitch;
  }

  /**
   * rootView must be a ConstraintLayout. The label is looked up by switchLabelText, so a layout
   * that uses a plain labelText ID fails here.
   */
  public static SwitchRowBinding bind(View rootView) {
    // Looks up every child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = ViewIds.iconView;
      ImageView iconView = (ImageView) ViewBinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ViewIds.switchLabelText;
      TextView labelText = (TextView) ViewBinder.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.toggleSwitch;
      SwitchMaterial toggleSwitch = (SwitchMaterial) ViewBinder.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      return new SwitchRowBinding((ConstraintLayout) rootView, iconView, labelText, toggleSwitch);
    }
    // id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
