/*
 * Binds the tab_page layout, a FrameLayout root with an icon, a label, a badge, a TabLayout and a
 * footer text. inflate builds the view tree and calls bind, which looks up all five children by
 * id. bind either returns a binding with final references or throws a NullPointerException naming
 * the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import de.mimerix.begaconnect.R;

/** View binding for the {@link LayoutIds#tabPage} layout. */
public final class TabPageBinding {
  /**
   * The root passed to bind, returned by getRoot.
   */
  private final FrameLayout rootView;

  public final ImageView iconView;

  public final TextView labelView;

  public final ImageView badgeView;

  public final TabLayout tabLayout;

  public final TextView footerView;

  private TabPageBinding(
      FrameLayout rootView,
      ImageView iconView,
      TextView labelView,
      ImageView badgeView,
      TabLayout tabLayout,
      TextView footerView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.labelView = labelView;
    this.badgeView = badgeView;
    this.tabLayout = tabLayout;
    this.footerView = footerView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPageBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the page root, not the parent, is returned and bound; the parent
    // only provides layout params.
    View root = inflater.inflate(R.layout.tab_page, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPageBinding bind(@NonNull View view) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Each break exits with id at the failed lookup; ids here match the field names exactly.
    missingId: {
      id = R.id.iconView;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.labelView;
      TextView labelView = (TextView) ViewBindings.findChildViewById(view, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.badgeView;
      ImageView badgeView = (ImageView) ViewBindings.findChildViewById(view, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // A view with this id that is not a TabLayout makes the cast throw ClassCastException.
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.footerView;
      TextView footerView = (TextView) ViewBindings.findChildViewById(view, id);
      if (footerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new TabPageBinding((FrameLayout) view, iconView, labelView, badgeView, tabLayout,
          footerView);
    }
    // Turns the id into its resource name for the exception text.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
