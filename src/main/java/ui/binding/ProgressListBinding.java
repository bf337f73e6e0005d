/*
 * Binds the progress_list layout, a CoordinatorLayout root with three buttons, a RecyclerView, a
 * circular progress indicator and five text views. inflate builds the tree and calls bind. bind
 * looks up ten children in a fixed order, casts each to its declared widget class and passes them,
 * with the cast root, to the private constructor. A failed lookup stops the sequence at once, so
 * views later in the order are not searched for in that call.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import de.mimerix.begaconnect.R;
import androidx.viewbinding.ViewBindings;

public final class ProgressListBinding {
  private final CoordinatorLayout rootView;

  public final Button saveButton;

  public final TextView titleText;

  public final Button cancelButton;

  public final Button confirmButton;

  public final RecyclerView itemList;

  public final TextView assignDevicesOverviewPartialSuccessInformation;

  public final CircularProgressIndicator assignDevicesOverviewLoadingIndicator;

  public final TextView assignDevicesOverviewNoDevicesFound;

  public final TextView errorText;

  public final TextView footerText;

  private ProgressListBinding(CoordinatorLayout rootView, Button saveButton,
      TextView titleText, Button cancelButton, Button confirmButton,
      RecyclerView itemList, TextView assignDevicesOverviewPartialSuccessInformation,
      CircularProgressIndicator assignDevicesOverviewLoadingIndicator, TextView assignDevicesOverviewNoDevicesFound,
      TextView errorText, TextView footerText) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.titleText = titleText;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.itemList = itemList;
    this.assignDevicesOverviewPartialSuccessInformation = assignDevicesOverviewPartialSuccessInformation;
    this.assignDevicesOverviewLoadingIndicator = assignDevicesOverviewLoadingIndicator;
    this.assignDevicesOverviewNoDevicesFound = assignDevicesOverviewNoDevicesFound;
    this.errorText = errorText;
    this.footerText = footerText;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ProgressListBinding inflate(LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  public static ProgressListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself, so bind sees the CoordinatorLayout
    // instead of the parent. Attachment follows by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.progress_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProgressListBinding bind(View rootView) {
    // Looks up every child view; the first one missing is reported by its resource name.
    int id;
    // id is set before each lookup, so when a break leaves the block it holds the ID of the view
    // that came back null.
    missingId: {
      id = R.id.saveButton;
      Button saveButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.itemList;
      RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      // The field assignDevicesOverviewPartialSuccessInformation is bound to the view with ID
      // subtitleText; field and ID names differ here and in the next two lookups.
      id = R.id.subtitleText;
      TextView assignDevicesOverviewPartialSuccessInformation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (assignDevicesOverviewPartialSuccessInformation == null) {
        break missingId;
      }

      // Bound to assignDevicesOverviewLoadingIndicator. The cast requires a Material
      // CircularProgressIndicator, so a plain ProgressBar under this ID throws ClassCastException.
      id = R.id.progressIndicator;
      CircularProgressIndicator assignDevicesOverviewLoadingIndicator =
          (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (assignDevicesOverviewLoadingIndicator == null) {
        break missingId;
      }

      // Bound to assignDevicesOverviewNoDevicesFound.
      id = R.id.emptyText;
      TextView assignDevicesOverviewNoDevicesFound = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (assignDevicesOverviewNoDevicesFound == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Reached only after all ten views are found. The root cast throws ClassCastException if the
      // top view is not a CoordinatorLayout.
      return new ProgressListBinding((CoordinatorLayout) rootView, saveButton, titleText,
          cancelButton, confirmButton, itemList, assignDevicesOverviewPartialSuccessInformation, assignDevicesOverviewLoadingIndicator, assignDevicesOverviewNoDevicesFound,
          errorText, footerText);
    }
    // Example: if itemList is present but subtitleText is absent, the break leaves id at
    // R.id.subtitleText. getResourceName turns it into a name of the form package:id/subtitleText,
    // and the exception message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
