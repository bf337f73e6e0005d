/*
 * Inflates fragment_main without a parent and keeps the bottom navigation, found by the id
 * fragment_main_bottom_navigation.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.mimerix.begaconnect.R;

/**
 * Holds the views of the fragment_main layout, with a LinearLayout root.
 */
public final class MainBinding {
  private final LinearLayout rootView;

  public final BottomNavigationView fragmentMainBottomNavigation;

  private MainBinding(LinearLayout rootView, BottomNavigationView fragmentMainBottomNavigation) {
    this.rootView = rootView;
    this.fragmentMainBottomNavigation = fragmentMainBottomNavigation;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static MainBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets its layout parameters only when the caller adds it to a
    // container.
    View root = inflater.inflate(R.layout.fragment_main, null, false);
    // The root cast throws ClassCastException unless the layout's root is a LinearLayout.
    return new MainBinding((LinearLayout) root,
        root.findViewById(R.id.fragment_main_bottom_navigation));
  }
}
