/*
 * Looks up the light's image in an already inflated item_available_device row; the field is null
 * if the bound view has no availableDeviceImage.
 */
package app.scenes2.databinding;

import android.view.View;
import android.widget.ImageView;

import de.mimerix.begaconnect.R;

/**
 * Holds the light's image of the item_available_device layout.
 */
public final class AvailableDeviceImageBinding {
  public final ImageView availableDeviceImage;

  private AvailableDeviceImageBinding(View root) {
    this.availableDeviceImage = root.findViewById(R.id.availableDeviceImage);
  }

  public static AvailableDeviceImageBinding bind(View root) {
    return new AvailableDeviceImageBinding(root);
  }
}
