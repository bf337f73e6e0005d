/*
 * Holds the seven required children of the tab_detail layout under a FrameLayout root: icon,
 * label, badge, action button, TabLayout, footer text and spacer. inflate creates the tree and
 * hands it to bind, which resolves each child by id in field order. The first missing child ends
 * the process with a NullPointerException naming its id. Only a complete set reaches the private
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import de.mimerix.begaconnect.R;

/** View binding for the {@link LayoutIds#tabDetail} layout. */
public final class TabDetailBinding {
  /**
   * The view given to bind; getRoot returns it.
   */
  private final FrameLayout rootView;

  public final ImageView iconView;

  public final TextView labelView;

  public final ImageView badgeView;

  public final Button actionButton;

  /**
   * Only the TabLayout reference is stored; no tabs are added here.
   */
  public final TabLayout tabLayout;

  public final TextView footerView;

  public final Space spacer;

  private TabDetailBinding(
      FrameLayout rootView,
      ImageView iconView,
      TextView labelView,
      ImageView badgeView,
      Button actionButton,
      TabLayout tabLayout,
      TextView footerView,
      Space spacer) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.labelView = labelView;
    this.badgeView = badgeView;
    this.actionButton = actionButton;
    this.tabLayout = tabLayout;
    this.footerView = footerView;
    this.spacer = spacer;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabDetailBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so inflate returns the tab_detail root; a parent, if any, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.tab_detail, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabDetailBinding bind(@NonNull View view) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // On a break, id names the first lookup that returned null, and the code below throws.
    missingId: {
      // Most ids here carry a detail prefix the field names lack, as in detailIconView for
      // iconView; actionButton and spacer use their field names.
      id = R.id.detailIconView;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.detailLabelView;
      TextView labelView = (TextView) ViewBindings.findChildViewById(view, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.detailBadgeView;
      ImageView badgeView = (ImageView) ViewBindings.findChildViewById(view, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.actionButton;
      Button actionButton = (Button) ViewBindings.findChildViewById(view, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.detailTabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.detailFooterView;
      TextView footerView = (TextView) ViewBindings.findChildViewById(view, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = (Space) ViewBindings.findChildViewById(view, id);
      if (spacer == null) {
        break missingId;
      }

      // Throws ClassCastException if view is not a FrameLayout.
      return new TabDetailBinding((FrameLayout) view, iconView, labelView, badgeView, actionButton,
          tabLayout, footerView, spacer);
    }
    // The numeric id becomes its resource name in the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
