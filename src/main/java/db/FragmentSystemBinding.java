/*
 * Inflates fragment_system without a parent and keeps the system overview's views. These are the
 * toolbar, the scroll view, a ComposeView for the display style, the recycler, the empty-state
 * text with its create button and floating button, the expandable floating button, and a second
 * ComposeView for dialogs.
 */
package db;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.mimerix.begaconnect.R;
import de.mimerix.begaconnect.systemoverview.presentation.FloatingActionButtonExpandable;

/**
 * Holds the views of the fragment_system layout, with a CoordinatorLayout root.
 */
public final class FragmentSystemBinding {
  private final CoordinatorLayout rootView;

  public final Toolbar toolbar;

  public final NestedScrollView systemScrollView;

  public final ComposeView displayStyleView;

  public final RecyclerView systemRecycler;

  public final TextView systemEmptyView;

  public final Button systemCreateDevice;

  public final FloatingActionButton systemEmptyFab;

  public final FloatingActionButtonExpandable systemFab;

  public final ComposeView dialogView;

  private FragmentSystemBinding(View root) {
    // Throws ClassCastException unless the layout's root is a CoordinatorLayout.
    this.rootView = (CoordinatorLayout) root;
    this.toolbar = root.findViewById(R.id.toolbar);
    this.systemScrollView = root.findViewById(R.id.systemScrollView);
    this.displayStyleView = root.findViewById(R.id.displayStyleView);
    this.systemRecycler = root.findViewById(R.id.systemRecycler);
    this.systemEmptyView = root.findViewById(R.id.systemEmptyView);
    this.systemCreateDevice = root.findViewById(R.id.systemCreateDevice);
    this.systemEmptyFab = root.findViewById(R.id.systemEmptyFab);
    // The field is typed as FloatingActionButtonExpandable, so the layout must declare that class
    // for this id. A plain FloatingActionButton there fails on assignment with ClassCastException.
    this.systemFab = root.findViewById(R.id.systemFab);
    this.dialogView = root.findViewById(R.id.dialogView);
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentSystemBinding inflate(LayoutInflater inflater) {
    return new FragmentSystemBinding(inflater.inflate(R.layout.fragment_system, null, false));
  }
}
