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

import app.colorlight.ColorLayouts;
import app.colorlight.ColorViewIds;
import views.ViewBinder;

/**
 * Holds the views of the bottom_sheet layout, with a ScrollView root. tabContent is a nested
 * binding for an included layout rather than a single view.
 */
public final class BottomSheetBinding {
  private final ScrollView rootView;

  public final Button closeButton;

  public final ComposeView previewCompose;

  public final TextView headerText;

  public final IncludedPickerBinding tabContent;

  public final TabLayout tabLayout;

  public final BottomSheetViewPager viewPager;

  private BottomSheetBinding(ScrollView rootView, Button closeButton,
      ComposeView previewCompose, TextView headerText,
      IncludedPickerBinding tabContent, TabLayout tabLayout,
      BottomSheetViewPager viewPager) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.previewCompose = previewCompose;
    this.headerText = headerText;
    this.tabContent = tabContent;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static BottomSheetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BottomSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so bind receives the layout root; the view is attached by
    // hand only when asked, which needs a non-null parent.
    View root = inflater.inflate(ColorLayouts.bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView. The lookups run in field order and stop at the first missing
   * view.
   */
  public static BottomSheetBinding bind(View rootView) {
    // Looks up every child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = ColorViewIds.close_button;
      Button closeButton = (Button) ViewBinder.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ColorViewIds.preview_compose;
      ComposeView previewCompose = (ComposeView) ViewBinder.findChildViewById(rootView, id);
      if (previewCompose == null) {
        break missingId;
      }

      id = ColorViewIds.header_text;
      TextView headerText = (TextView) ViewBinder.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = ColorViewIds.tab_content;
      View tabContent = ViewBinder.findChildViewById(rootView, id);
      if (tabContent == null) {
        break missingId;
      }
      // The included layout is bound as a unit, so any view missing inside it throws from
      // IncludedPickerBinding.bind with that view's name, not tab_content. This happens before
      // tab_layout and view_pager are checked.
      IncludedPickerBinding tabContentBinding = IncludedPickerBinding.bind(tabContent);

      id = ColorViewIds.tab_layout;
      TabLayout tabLayout = (TabLayout) ViewBinder.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ColorViewIds.view_pager;
      BottomSheetViewPager viewPager =
          (BottomSheetViewPager) ViewBinder.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new BottomSheetBinding((ScrollView) rootView, closeButton, previewCompose, headerText,
          tabContentBinding, tabLayout, viewPager);
    }
    // id names the top-level lookup that returned null; failures inside the included layout never
    // reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
