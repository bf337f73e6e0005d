/*
 * Looks up the five text views of an already inflated connector_item row, so callers can fill its
 * name, message, firmware version and the iccidOrSerial title and value.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import de.mimerix.begaconnect.R;

/**
 * Holds the views of the connector_item layout.
 */
public final class ConnectorItemBinding {
  public final TextView name;

  public final TextView message;

  public final TextView firmwareVersion;

  public final TextView iccidOrSerialTitle;

  public final TextView iccidOrSerial;

  /**
   * The root itself is not kept. findViewById does not throw, so a view the layout lacks is left
   * null here.
   */
  private ConnectorItemBinding(View root) {
    this.name = root.findViewById(R.id.connectorName);
    this.message = root.findViewById(R.id.connectorMessage);
    this.firmwareVersion = root.findViewById(R.id.connectorFirmwareVersion);
    this.iccidOrSerialTitle = root.findViewById(R.id.connectorIccidOrSerialTitle);
    this.iccidOrSerial = root.findViewById(R.id.connectorIccidOrSerial);
  }

  public static ConnectorItemBinding bind(View root) {
    return new ConnectorItemBinding(root);
  }
}
