/*
 * Inflates fragment_settings without a parent and keeps its toolbar and the two version texts for
 * the screen to fill. The caller adds getRoot to its container, and the legal and systems sections
 * look up their views in this same tree.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import de.mimerix.begaconnect.R;

/**
 * Holds the views of the fragment_settings layout around its sections, with a LinearLayout root.
 */
public final class SettingsBinding {
  private final LinearLayout rootView;

  public final Toolbar toolbar;

  public final TextView appVersionText;

  public final TextView backendVersionText;

  private SettingsBinding(View root) {
    // The cast throws ClassCastException unless the layout's root element is a LinearLayout.
    this.rootView = (LinearLayout) root;
    this.toolbar = root.findViewById(R.id.toolbar);
    this.appVersionText = root.findViewById(R.id.appVersionText);
    this.backendVersionText = root.findViewById(R.id.backendVersionText);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SettingsBinding inflate(LayoutInflater inflater) {
    return new SettingsBinding(inflater.inflate(R.layout.fragment_settings, null, false));
  }
}
