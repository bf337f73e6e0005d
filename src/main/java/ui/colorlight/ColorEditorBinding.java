/*
 * Binds the color_editor layout, a ConstraintLayout holding a preview image, four text fields each
 * inside a TextInputLayout, two ColorSeekBar sliders, a RecyclerView and a title. inflate builds
 * the tree, and bind fetches thirteen children in a fixed order, casting each and handing all of
 * them to the private constructor. Several public fields carry names unlike the IDs they are bound
 * to, so the pairing in bind, not the field name, shows which view a field holds.
 */
package ui.colorlight;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.mimerix.begaconnect.uicomponents.colorlight.ColorSeekBar;


import de.mimerix.begaconnect.R;
import androidx.viewbinding.ViewBindings;

public final class ColorEditorBinding {
  private final ConstraintLayout rootView;

  public final ImageView addSavedColor;

  public final TextInputEditText blueValue;

  public final TextInputLayout blueValueInputLayout;

  public final TextInputEditText greenValue;

  public final TextInputLayout greenValueInputLayout;

  public final TextInputEditText hexValue;

  public final TextInputLayout brightnessLayout;

  public final ColorSeekBar hueSlider;

  public final TextInputEditText redValue;

  public final TextInputLayout redValueInputLayout;

  public final ColorSeekBar valueSlider;

  public final RecyclerView swatchList;

  public final TextView savedColorsTitle;

  private ColorEditorBinding(ConstraintLayout rootView, ImageView addSavedColor,
      TextInputEditText blueValue, TextInputLayout blueValueInputLayout,
      TextInputEditText greenValue, TextInputLayout greenValueInputLayout,
      TextInputEditText hexValue, TextInputLayout brightnessLayout,
      ColorSeekBar hueSlider, TextInputEditText redValue,
      TextInputLayout redValueInputLayout, ColorSeekBar valueSlider,
      RecyclerView swatchList, TextView savedColorsTitle) {
    this.rootView = rootView;
    this.addSavedColor = addSavedColor;
    this.blueValue = blueValue;
    this.blueValueInputLayout = blueValueInputLayout;
    this.greenValue = greenValue;
    this.greenValueInputLayout = greenValueInputLayout;
    this.hexValue = hexValue;
    this.brightnessLayout = brightnessLayout;
    this.hueSlider = hueSlider;
    this.redValue = redValue;
    this.redValueInputLayout = redValueInputLayout;
    this.valueSlider = valueSlider;
    this.swatchList = swatchList;
    this.savedColorsTitle = savedColorsTitle;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ColorEditorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ColorEditorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the call returns the ConstraintLayout root for bind. addView then
    // attaches it, and throws on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.color_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ColorEditorBinding bind(View rootView) {
    // Looks up every child view; the first one missing is reported by its resource name.
    int id;
    // id is updated before every lookup, so a break leaves it at the first ID whose view was not
    // found.
    missingId: {
      // addSavedColor holds the view with ID preview_image, which must be an ImageView.
      id = R.id.preview_image;
      ImageView addSavedColor = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (addSavedColor == null) {
        break missingId;
      }

      // blueValue, and blueValueInputLayout next, hold the hex_input field and its hex_layout
      // wrapper.
      id = R.id.hex_input;
      TextInputEditText blueValue = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (blueValue == null) {
        break missingId;
      }

      id = R.id.hex_layout;
      TextInputLayout blueValueInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (blueValueInputLayout == null) {
        break missingId;
      }

      // greenValue and greenValueInputLayout hold the name_input field and its name_layout
      // wrapper.
      id = R.id.name_input;
      TextInputEditText greenValue = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (greenValue == null) {
        break missingId;
      }

      id = R.id.name_layout;
      TextInputLayout greenValueInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (greenValueInputLayout == null) {
        break missingId;
      }

      // hexValue holds brightness_input, and brightnessLayout below holds brightness_layout around
      // it.
      id = R.id.brightness_input;
      TextInputEditText hexValue =
          (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (hexValue == null) {
        break missingId;
      }

      id = R.id.brightness_layout;
      TextInputLayout brightnessLayout =
          (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (brightnessLayout == null) {
        break missingId;
      }

      // Both sliders are the custom ColorSeekBar class, so a stock SeekBar under hue_slider or
      // value_slider fails the cast.
      id = R.id.hue_slider;
      ColorSeekBar hueSlider = (ColorSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (hueSlider == null) {
        break missingId;
      }

      // redValue and redValueInputLayout hold the saturation_input field and its saturation_layout
      // wrapper.
      id = R.id.saturation_input;
      TextInputEditText redValue =
          (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (redValue == null) {
        break missingId;
      }

      id = R.id.saturation_layout;
      TextInputLayout redValueInputLayout =
          (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (redValueInputLayout == null) {
        break missingId;
      }

      id = R.id.value_slider;
      ColorSeekBar valueSlider = (ColorSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (valueSlider == null) {
        break missingId;
      }

      // swatchList must be a RecyclerView; this binding sets no adapter or layout manager on it.
      id = R.id.swatch_list;
      RecyclerView swatchList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (swatchList == null) {
        break missingId;
      }

      // savedColorsTitle holds the view with ID title_text.
      id = R.id.title_text;
      TextView savedColorsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (savedColorsTitle == null) {
        break missingId;
      }

      // All thirteen lookups have passed at this point. The root cast throws ClassCastException
      // unless the top view is a ConstraintLayout.
      return new ColorEditorBinding((ConstraintLayout) rootView, addSavedColor, blueValue, blueValueInputLayout,
          greenValue, greenValueInputLayout, hexValue, brightnessLayout, hueSlider, redValue,
          redValueInputLayout, valueSlider, swatchList, savedColorsTitle);
    }
    // For example, if every view up to hue_slider exists but saturation_input is absent, id is
    // R.id.saturation_input and the message names it in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
