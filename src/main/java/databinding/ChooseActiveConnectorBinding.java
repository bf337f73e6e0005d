/*
 * Inflates or binds the choose_active_connector sheet and, unlike plain findViewById lookups,
 * requires every view to be present. bind checks the views in field order and stops at the first
 * one that is missing, throwing an exception that names that view's resource. Only when all six
 * are found does it build the binding through the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import de.mimerix.begaconnect.R;

/**
 * Holds the views of the choose_active_connector layout, with a FrameLayout root.
 */
public final class ChooseActiveConnectorBinding {
  private final FrameLayout rootView;

  public final LinearLayout bottomSheet;

  public final ImageButton back;

  public final ProgressBar progressBar;

  public final Button cancelButton;

  public final RecyclerView connectorList;

  public final Button retryButton;

  private ChooseActiveConnectorBinding(FrameLayout rootView, LinearLayout bottomSheet,
      ImageButton back, ProgressBar progressBar, Button cancelButton, RecyclerView connectorList,
      Button retryButton) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.back = back;
    this.progressBar = progressBar;
    this.cancelButton = cancelButton;
    this.connectorList = connectorList;
    this.retryButton = retryButton;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ChooseActiveConnectorBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent and then binds the result, so the same presence checks apply to
    // both entry points.
    return bind(inflater.inflate(R.layout.choose_active_connector, null, false));
  }

  public static ChooseActiveConnectorBinding bind(View rootView) {
    int id;
    // id is set before each lookup so that, on break, it still names the view that was not found.
    // If progressBar is missing, the checks stop there and the message gives progressBar's full
    // resource name, not cancelButton's.
    missingId: {
      id = R.id.bottomSheet;
      // findChildViewById searches only below rootView, so the root itself never matches one of
      // these ids.
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      id = R.id.connectorList;
      RecyclerView connectorList = ViewBindings.findChildViewById(rootView, id);
      if (connectorList == null) {
        break missingId;
      }
      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new ChooseActiveConnectorBinding((FrameLayout) rootView, bottomSheet, back,
          progressBar, cancelButton, connectorList, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
