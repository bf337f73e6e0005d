/*
 * Binds the rgb_editor layout, a ConstraintLayout with a preview image, four seek bars, four
 * TextInputLayouts, four text fields, a RecyclerView and a title. inflate builds the tree, and
 * bind looks up fifteen children in a fixed order, casts each and passes them to the private
 * constructor. It reuses several ID constants that ColorEditorBinding also binds, such as
 * hex_input, name_input and swatch_list. Many fields are paired with IDs of other names, so bind
 * is the reference for which view each field holds.
 */
package ui.colorlight;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;


import de.mimerix.begaconnect.R;
import androidx.viewbinding.ViewBindings;

public final class RgbEditorBinding {
  private final ConstraintLayout rootView;

  public final ImageView addSavedColor;

  public final TextInputEditText blueValue;

  public final TextInputEditText redValue;

  public final TextInputEditText greenValue;

  public final AppCompatSeekBar redSlider;

  public final AppCompatSeekBar greenSlider;

  public final AppCompatSeekBar blueSlider;

  public final AppCompatSeekBar whiteSlider;

  public final TextInputLayout lightRgbwValueR;

  public final TextInputLayout lightRgbwValueG;

  public final TextInputLayout lightRgbwValueB;

  public final TextInputLayout lightRgbwValueW;

  public final TextInputEditText lightColorWhiteValue;

  public final RecyclerView presetList;

  public final TextView savedColorsTitle;

  private RgbEditorBinding(ConstraintLayout rootView, ImageView addSavedColor,
      TextInputEditText blueValue, TextInputEditText redValue,
      TextInputEditText greenValue, AppCompatSeekBar redSlider,
      AppCompatSeekBar greenSlider, AppCompatSeekBar blueSlider,
      AppCompatSeekBar whiteSlider, TextInputLayout lightRgbwValueR,
      TextInputLayout lightRgbwValueG, TextInputLayout lightRgbwValueB,
      TextInputLayout lightRgbwValueW, TextInputEditText lightColorWhiteValue,
      RecyclerView presetList, TextView savedColorsTitle) {
    this.rootView = rootView;
    this.addSavedColor = addSavedColor;
    this.blueValue = blueValue;
    this.redValue = redValue;
    this.greenValue = greenValue;
    this.redSlider = redSlider;
    this.greenSlider = greenSlider;
    this.blueSlider = blueSlider;
    this.whiteSlider = whiteSlider;
    this.lightRgbwValueR = lightRgbwValueR;
    this.lightRgbwValueG = lightRgbwValueG;
    this.lightRgbwValueB = lightRgbwValueB;
    this.lightRgbwValueW = lightRgbwValueW;
    this.lightColorWhiteValue = lightColorWhiteValue;
    this.presetList = presetList;
    this.savedColorsTitle = savedColorsTitle;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RgbEditorBinding inflate(LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  public static RgbEditorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the root ConstraintLayout for bind. addView then attaches it and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.rgb_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RgbEditorBinding bind(View rootView) {
    // Looks up every child view; the first one missing is reported by its resource name.
    int id;
    // id is overwritten before each lookup, so after a break it holds the ID whose view was not
    // found.
    missingId: {
      // addSavedColor holds the ImageView with ID preview_image.
      id = R.id.preview_image;
      ImageView addSavedColor = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (addSavedColor == null) {
        break missingId;
      }

      // blueValue holds hex_input, and redValue below holds name_input; neither ID carries a
      // colour name.
      id = R.id.hex_input;
      TextInputEditText blueValue = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (blueValue == null) {
        break missingId;
      }

      id = R.id.name_input;
      TextInputEditText redValue = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (redValue == null) {
        break missingId;
      }

      // greenValue is bound to the view with ID red_input.
      id = R.id.red_input;
      TextInputEditText greenValue = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (greenValue == null) {
        break missingId;
      }

      // The red, green and blue sliders match their IDs; the fourth slider, whiteSlider, comes
      // from alpha_slider.
      id = R.id.red_slider;
      AppCompatSeekBar redSlider = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (redSlider == null) {
        break missingId;
      }

      id = R.id.green_slider;
      AppCompatSeekBar greenSlider = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (greenSlider == null) {
        break missingId;
      }

      id = R.id.blue_slider;
      AppCompatSeekBar blueSlider = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (blueSlider == null) {
        break missingId;
      }

      // Like the other sliders, it must be an AppCompatSeekBar or the cast throws
      // ClassCastException.
      id = R.id.alpha_slider;
      AppCompatSeekBar whiteSlider = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (whiteSlider == null) {
        break missingId;
      }

      // lightRgbwValueR, G and B wrap red_layout, green_layout and blue_layout, and
      // lightRgbwValueW wraps alpha_layout.
      id = R.id.red_layout;
      TextInputLayout lightRgbwValueR = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (lightRgbwValueR == null) {
        break missingId;
      }

      id = R.id.green_layout;
      TextInputLayout lightRgbwValueG = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (lightRgbwValueG == null) {
        break missingId;
      }

      id = R.id.blue_layout;
      TextInputLayout lightRgbwValueB = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (lightRgbwValueB == null) {
        break missingId;
      }

      id = R.id.alpha_layout;
      TextInputLayout lightRgbwValueW = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (lightRgbwValueW == null) {
        break missingId;
      }

      // lightColorWhiteValue holds the saturation_input field.
      id = R.id.saturation_input;
      TextInputEditText lightColorWhiteValue = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (lightColorWhiteValue == null) {
        break missingId;
      }

      // presetList holds swatch_list and savedColorsTitle below holds title_text, the same IDs
      // that ColorEditorBinding binds to swatchList and savedColorsTitle.
      id = R.id.swatch_list;
      RecyclerView presetList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (presetList == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView savedColorsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (savedColorsTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen views exist. The root cast throws ClassCastException unless
      // the top view is a ConstraintLayout.
      return new RgbEditorBinding((ConstraintLayout) rootView, addSavedColor, blueValue, redValue,
          greenValue, redSlider, greenSlider, blueSlider, whiteSlider, lightRgbwValueR, lightRgbwValueG,
          lightRgbwValueB, lightRgbwValueW, lightColorWhiteValue, presetList, savedColorsTitle);
    }
    // Example: with every view present except blue_layout, the break leaves id at R.id.blue_layout
    // and the exception names it, so alpha_layout and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
