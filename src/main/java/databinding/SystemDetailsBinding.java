/*
 * Inflates system_details without a parent and keeps the views of a system's detail screen: the
 * toolbar and back button, the name with its edit button, the time zone, the connector list, the
 * action buttons and a ComposeView. Every id carries the systemDetails prefix, and several differ
 * from their field names, so renaming needs care.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;

import de.mimerix.begaconnect.R;

/**
 * Holds the views of the system_details layout.
 */
public final class SystemDetailsBinding {
  private final View rootView;

  public final Toolbar toolbar;

  public final ImageButton backButton;

  public final TextView nameText;

  public final ImageButton editButton;

  public final TextView timezoneTitle;

  public final TextView timezone;

  public final RecyclerView connectorsList;

  public final Button geolocationButton;

  public final Button manageUsers;

  public final Button leaveButton;

  public final Button transferButton;

  public final ComposeView composeView;

  /**
   * These ids do not match their field names: geolocationButton is systemDetailsLocation,
   * transferButton is systemDetailsRemove, connectorsList is systemDetailsConnectors and
   * composeView is systemDetailsDialogs. A missing id leaves its field null.
   */
  private SystemDetailsBinding(View root) {
    this.rootView = root;
    this.toolbar = root.findViewById(R.id.systemDetailsToolbar);
    this.backButton = root.findViewById(R.id.systemDetailsBack);
    this.nameText = root.findViewById(R.id.systemDetailsName);
    this.editButton = root.findViewById(R.id.systemDetailsEdit);
    this.timezoneTitle = root.findViewById(R.id.systemDetailsTimezoneTitle);
    this.timezone = root.findViewById(R.id.systemDetailsTimezone);
    this.connectorsList = root.findViewById(R.id.systemDetailsConnectors);
    this.geolocationButton = root.findViewById(R.id.systemDetailsLocation);
    this.manageUsers = root.findViewById(R.id.systemDetailsManageUsers);
    this.leaveButton = root.findViewById(R.id.systemDetailsLeave);
    this.transferButton = root.findViewById(R.id.systemDetailsRemove);
    this.composeView = root.findViewById(R.id.systemDetailsDialogs);
  }

  public View getRoot() {
    return rootView;
  }

  public static SystemDetailsBinding inflate(LayoutInflater inflater) {
    return new SystemDetailsBinding(inflater.inflate(R.layout.system_details, null, false));
  }
}
