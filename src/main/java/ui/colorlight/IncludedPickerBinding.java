/*
 * Looks up the light sheet's basic controls once by id and keeps them in final fields, so callers
 * reach them without repeated `findViewById`. `bind` is the only way to construct one. The root
 * must be a `LinearLayout`, or the cast throws. An id missing from the layout leaves its field
 * null, since the lookups are not checked.
 */
package ui.colorlight;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import de.mimerix.begaconnect.R;

/**
 * Holds the views of the included_picker layout: the light sheet's basic controls.
 */
public final class IncludedPickerBinding {
  private final LinearLayout rootView;

  public final TextView lightBasicName;

  public final ImageButton lightSettingsButton;

  public final SwitchCompat lightBasicPowerSwitch;

  public final TextView lightBasicBrightnessMin;

  public final SeekBar lightBasicBrightnessSeekbar;

  public final TextView lightBasicBrightnessMax;

  /**
   * Typed as a plain `View`, so callers get only `View` methods on the input layout without
   * casting.
   */
  public final View lightBasicBrightnessInputLayout;

  public final EditText lightBasicBrightnessInputField;

  private IncludedPickerBinding(View root) {
    this.rootView = (LinearLayout) root;
    this.lightBasicName = root.findViewById(R.id.lightBasicName);
    this.lightSettingsButton = root.findViewById(R.id.lightSettingsButton);
    this.lightBasicPowerSwitch = root.findViewById(R.id.lightBasicPowerSwitch);
    this.lightBasicBrightnessMin = root.findViewById(R.id.lightBasicBrightnessMin);
    this.lightBasicBrightnessSeekbar = root.findViewById(R.id.lightBasicBrightnessSeekbar);
    this.lightBasicBrightnessMax = root.findViewById(R.id.lightBasicBrightnessMax);
    this.lightBasicBrightnessInputLayout = root.findViewById(R.id.lightBasicBrightnessInputLayout);
    this.lightBasicBrightnessInputField = root.findViewById(R.id.lightBasicBrightnessInputField);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static IncludedPickerBinding bind(View root) {
    return new IncludedPickerBinding(root);
  }
}
