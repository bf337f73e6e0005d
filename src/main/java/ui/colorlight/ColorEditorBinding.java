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

import app.colorlight.ColorLayouts;
import app.colorlight.ColorViewIds;
import views.ViewBinder;

/**
 * Holds the views of the color_editor layout, with a ConstraintLayout root. Each text field comes
 * as a TextInputEditText and its TextInputLayout wrapper under separate IDs, and both must be
 * present. All fields are non-null after a successful bind.
 */
public final class ColorEditorBinding {
  private final ConstraintLayout rootView;

  public final ImageView previewImage;

  public final TextInputEditText hexInput;

  public final TextInputLayout hexLayout;

  public final TextInputEditText nameInput;

  public final TextInputLayout nameLayout;

  public final TextInputEditText brightnessInput;

  public final TextInputLayout brightnessLayout;

  public final ColorSeekBar hueSlider;

  public final TextInputEditText saturationInput;

  public final TextInputLayout saturationLayout;

  public final ColorSeekBar valueSlider;

  public final RecyclerView swatchList;

  public final TextView titleText;

  private ColorEditorBinding(ConstraintLayout rootView, ImageView previewImage,
      TextInputEditText hexInput, TextInputLayout hexLayout,
      TextInputEditText nameInput, TextInputLayout nameLayout,
      TextInputEditText brightnessInput, TextInputLayout brightnessLayout,
      ColorSeekBar hueSlider, TextInputEditText saturationInput,
      TextInputLayout saturationLayout, ColorSeekBar valueSlider,
      RecyclerView swatchList, TextView titleText) {
    this.rootView = rootView;
    this.previewImage = previewImage;
    this.hexInput = hexInput;
    this.hexLayout = hexLayout;
    this.nameInput = nameInput;
    this.nameLayout = nameLayout;
    this.brightnessInput = brightnessInput;
    this.brightnessLayout = brightnessLayout;
    this.hueSlider = hueSlider;
    this.saturationInput = saturationInput;
    this.saturationLayout = saturationLayout;
    this.valueSlider = valueSlider;
    this.swatchList = swatchList;
    this.titleText = titleText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ColorEditorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ColorEditorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and then adds the view by hand, so bind gets the layout
    // root while parent still supplies the layout params. When attachToParent is true, parent must
    // be non-null.
    View root = inflater.inflate(ColorLayouts.color_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout. The fourteen lookups run in field order, and the first
   * missing view ends the search with an exception naming it. The IDs come from ColorViewIds, and
   * RgbEditorBinding looks up some of the same IDs.
   */
  public static ColorEditorBinding bind(View rootView) {
    // Looks up every child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = ColorViewIds.preview_image;
      ImageView previewImage = (ImageView) ViewBinder.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = ColorViewIds.hex_input;
      TextInputEditText hexInput = (TextInputEditText) ViewBinder.findChildViewById(rootView, id);
      if (hexInput == null) {
        break missingId;
      }

      id = ColorViewIds.hex_layout;
      TextInputLayout hexLayout = (TextInputLayout) ViewBinder.findChildViewById(rootView, id);
      if (hexLayout == null) {
        break missingId;
      }

      id = ColorViewIds.name_input;
      TextInputEditText nameInput = (TextInputEditText) ViewBinder.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = ColorViewIds.name_layout;
      TextInputLayout nameLayout = (TextInputLayout) ViewBinder.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = ColorViewIds.brightness_input;
      TextInputEditText brightnessInput =
          (TextInputEditText) ViewBinder.findChildViewById(rootView, id);
      if (brightnessInput == null) {
        break missingId;
      }

      id = ColorViewIds.brightness_layout;
      TextInputLayout brightnessLayout =
          (TextInputLayout) ViewBinder.findChildViewById(rootView, id);
      if (brightnessLayout == null) {
        break missingId;
      }

      id = ColorViewIds.hue_slider;
      // The sliders must be ColorSeekBar instances; a plain SeekBar under this ID throws
      // ClassCastException instead of the missing-view error.
      ColorSeekBar hueSlider = (ColorSeekBar) ViewBinder.findChildViewById(rootView, id);
      if (hueSlider == null) {
        break missingId;
      }

      id = ColorViewIds.saturation_input;
      TextInputEditText saturationInput =
          (TextInputEditText) ViewBinder.findChildViewById(rootView, id);
      if (saturationInput == null) {
        break missingId;
      }

      id = ColorViewIds.saturation_layout;
      TextInputLayout saturationLayout =
          (TextInputLayout) ViewBinder.findChildViewById(rootView, id);
      if (saturationLayout == null) {
        break missingId;
      }

      id = ColorViewIds.value_slider;
      ColorSeekBar valueSlider = (ColorSeekBar) ViewBinder.findChildViewById(rootView, id);
      if (valueSlider == null) {
        break missingId;
      }

      id = ColorViewIds.swatch_list;
      RecyclerView swatchList = (RecyclerView) ViewBinder.findChildViewById(rootView, id);
      if (swatchList == null) {
        break missingId;
      }

      id = ColorViewIds.title_text;
      TextView titleText = (TextView) ViewBinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ColorEditorBinding((ConstraintLayout) rootView, previewImage, hexInput, hexLayout,
          nameInput, nameLayout, brightnessInput, brightnessLayout, hueSlider, saturationInput,
          saturationLayout, valueSlider, swatchList, titleText);
    }
    // id holds the ID of the view that was not found, because it is assigned before every search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
