/*
 * Binds a known_connector_item row. bind looks up the five child views by id, fails at once if any
 * is absent, and otherwise returns a binding that holds them with the root cast to LinearLayout.
 * Callers reach the row through getRoot and set the icon, name, message, state circle and spinner
 * fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import de.mimerix.begaconnect.R;

/**
 * Holds the views of the known_connector_item layout, with a LinearLayout root.
 */
public final class KnownConnectorItemBinding {
  private final LinearLayout rootView;

  public final ImageView knownSystemStateIcon;

  public final TextView knownSystemStateName;

  public final TextView knownSystemStateMessage;

  public final View knownSystemStateCircle;

  public final ProgressBar knownSystemStateSpinner;

  private KnownConnectorItemBinding(LinearLayout rootView, ImageView knownSystemStateIcon,
      TextView knownSystemStateName, TextView knownSystemStateMessage, View knownSystemStateCircle,
      ProgressBar knownSystemStateSpinner) {
    this.rootView = rootView;
    this.knownSystemStateIcon = knownSystemStateIcon;
    this.knownSystemStateName = knownSystemStateName;
    this.knownSystemStateMessage = knownSystemStateMessage;
    this.knownSystemStateCircle = knownSystemStateCircle;
    this.knownSystemStateSpinner = knownSystemStateSpinner;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static KnownConnectorItemBinding bind(View rootView) {
    // id always holds the last id tried, so after a break it names the view that was not found.
    int id;
    // Every lookup breaks out of this labelled block on null; only a full set of five views
    // reaches the return inside it.
    missingId: {
      id = R.id.knownSystemStateIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.knownSystemStateName;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }
      id = R.id.knownSystemStateMessage;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }
      id = R.id.knownSystemStateCircle;
      View circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }
      id = R.id.knownSystemStateSpinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new KnownConnectorItemBinding((LinearLayout) rootView, icon, name, message, circle,
          spinner);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
