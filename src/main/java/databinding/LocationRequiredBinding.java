/*
 * Inflates location_required without a parent and keeps its two buttons, found by the ids
 * locationSettings and locationCancel. The caller attaches getRoot, and a missing id leaves its
 * field null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import de.mimerix.begaconnect.R;

/**
 * Holds the views of the location_required layout.
 */
public final class LocationRequiredBinding {
  private final View rootView;

  public final Button settingsButton;

  public final Button cancelButton;

  private LocationRequiredBinding(View root) {
    this.rootView = root;
    this.settingsButton = root.findViewById(R.id.locationSettings);
    this.cancelButton = root.findViewById(R.id.locationCancel);
  }

  public View getRoot() {
    return rootView;
  }

  public static LocationRequiredBinding inflate(LayoutInflater inflater) {
    return new LocationRequiredBinding(inflater.inflate(R.layout.location_required, null, false));
  }
}
