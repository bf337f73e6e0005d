/*
 * Binds the bottom_sheet layout, whose root is a ScrollView, to typed fields: a close button, a
 * ComposeView preview, a header text, a tab layout, a custom view pager and a nested binding for
 * an included section. inflate creates the tree and defers to bind. bind checks the children in
 * order and builds the nested binding from the tab_content view before moving on. The only state
 * is the set of final references taken at construction.
 */
package ui.colorlight;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;

import com.google.android.material.tabs.TabLayout;

import de.mimerix.begaconnect.uicomponents.colorlight.BottomSheetViewPager;


import de.mimerix.begaconnect.R;
import androidx.viewbinding.ViewBindings;

public final class BottomSheetBinding {
  private final ScrollView rootView;

  public final Button closeButton;

  public final ComposeView previewCompose;

  public final TextView headerText;

  /**
   * Holds a binding object built from the tab_content view, not the view itself.
   */
  public final IncludedPickerBinding tabContent;

  public final TabLayout lightColorTemperatureTabLayout;

  public final BottomSheetViewPager lightColorTemperatureViewPager;

  private BottomSheetBinding(ScrollView rootView, Button closeButton,
      ComposeView previewCompose, TextView headerText,
      IncludedPickerBinding tabContent, TabLayout lightColorTemperatureTabLayout,
      BottomSheetViewPager lightColorTemperatureViewPager) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.previewCompose = previewCompose;
    this.headerText = headerText;
    this.tabContent = tabContent;
    this.lightColorTemperatureTabLayout = lightColorTemperatureTabLayout;
    this.lightColorTemperatureViewPager = lightColorTemperatureViewPager;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static BottomSheetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BottomSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the ScrollView root. Parent only supplies layout
    // params until addView attaches the root, and that step requires a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BottomSheetBinding bind(View rootView) {
    // Looks up every child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.close_button;
      Button closeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.preview_compose;
      ComposeView previewCompose = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (previewCompose == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.tab_content;
      View tabContent = ViewBindings.findChildViewById(rootView, id);
      if (tabContent == null) {
        break missingId;
      }
      // Runs before tab_layout and view_pager are searched for. Any exception thrown inside
      // IncludedPickerBinding.bind therefore ends this call with that exception instead of the
      // missing-view message below.
      IncludedPickerBinding tabContentBinding = IncludedPickerBinding.bind(tabContent);

      id = R.id.tab_layout;
      TabLayout lightColorTemperatureTabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (lightColorTemperatureTabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The cast needs the view under view_pager to be a BottomSheetViewPager; a pager of any
      // other class throws ClassCastException.
      BottomSheetViewPager lightColorTemperatureViewPager =
          (BottomSheetViewPager) ViewBindings.findChildViewById(rootView, id);
      if (lightColorTemperatureViewPager == null) {
        break missingId;
      }

      return new BottomSheetBinding((ScrollView) rootView, closeButton, previewCompose, headerText,
          tabContentBinding, lightColorTemperatureTabLayout, lightColorTemperatureViewPager);
    }
    // id still names the last lookup attempted, for example R.id.header_text if the header was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
