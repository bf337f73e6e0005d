/*
 * Looks up by id the name, message, error icon, check button, loading spinner and more button of
 * an already inflated device or scene row.
 */
package app.scenes2.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.mimerix.begaconnect.R;

/**
 * Holds the views that the item_available_device and item_available_scene layouts share.
 */
public final class AvailableDeviceBinding {
  public final TextView availableDeviceName;

  public final TextView availableDeviceMessage;

  public final ImageView availableDeviceError;

  public final ImageButton availableDeviceCheck;

  public final ProgressBar loadingIndicator;

  public final ImageButton availableDeviceMore;

  /**
   * findViewById yields null for an id that is missing from the layout. A field is therefore null
   * for any view the bound layout does not contain, and nothing here checks for that.
   */
  private AvailableDeviceBinding(View root) {
    this.availableDeviceName = root.findViewById(R.id.availableDeviceName);
    this.availableDeviceMessage = root.findViewById(R.id.availableDeviceMessage);
    this.availableDeviceError = root.findViewById(R.id.availableDeviceError);
    this.availableDeviceCheck = root.findViewById(R.id.availableDeviceCheck);
    this.loadingIndicator = root.findViewById(R.id.loadingIndicator);
    this.availableDeviceMore = root.findViewById(R.id.availableDeviceMore);
  }

  public static AvailableDeviceBinding bind(View root) {
    return new AvailableDeviceBinding(root);
  }
}
