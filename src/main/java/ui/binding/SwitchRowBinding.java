package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;

import de.mimerix.begaconnect.R;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for a row with an icon, a label and a switch. It has no inflate or getRoot; callers pass
 * in a view that has already been inflated.
 */
public final class SwitchRowBinding {
  private final ConstraintLayout rootView;

  public final ImageView assignDeviceImage;

  public final TextView assignDeviceName;

  public final SwitchMaterial assignDeviceSwitch;

  private SwitchRowBinding(ConstraintLayout rootView, ImageView assignDeviceImage,
      TextView assignDeviceName, SwitchMaterial assignDeviceSwitch) {
    this.rootView = rootView;
    this.assignDeviceImage = assignDeviceImage;
    this.assignDeviceName = assignDeviceName;
    this.assignDeviceSwitch = assignDeviceSwitch;
  }

  /**
   * rootView must be a ConstraintLayout. The label is looked up by switchLabelText, so a layout
   * that uses a plain assignDeviceName ID fails here.
   */
  public static SwitchRowBinding bind(View rootView) {
    // Looks up every child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iconView;
      ImageView assignDeviceImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (assignDeviceImage == null) {
        break missingId;
      }

      id = R.id.switchLabelText;
      TextView assignDeviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (assignDeviceName == null) {
        break missingId;
      }

      id = R.id.toggleSwitch;
      SwitchMaterial assignDeviceSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (assignDeviceSwitch == null) {
        break missingId;
      }

      return new SwitchRowBinding((ConstraintLayout) rootView, assignDeviceImage, assignDeviceName, assignDeviceSwitch);
    }
    // id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
