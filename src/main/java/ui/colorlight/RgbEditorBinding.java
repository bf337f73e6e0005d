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

import app.colorlight.ColorLayouts;
import app.colorlight.ColorViewIds;
import views.ViewBinder;

/**
 * Holds the views of the rgb_editor layout, with a ConstraintLayout root. The fields are filled
 * from ColorViewIds in the order bind uses, and several IDs are shared with ColorEditorBinding.
 * All fields are non-null after a successful bind.
 */
public final class RgbEditorBinding {
  private final ConstraintLayout rootView;

  public final ImageView swatchImage;

  public final TextInputEditText hexInput;

  public final TextInputEditText redInput;

  public final TextInputEditText greenInput;

  public final AppCompatSeekBar redSlider;

  public final AppCompatSeekBar greenSlider;

  public final AppCompatSeekBar blueSlider;

  public final AppCompatSeekBar alphaSlider;

  public final TextInputLayout redLayout;

  public final TextInputLayout greenLayout;

  public final TextInputLayout blueLayout;

  public final TextInputLayout alphaLayout;

  public final TextInputEditText alphaInput;

  public final RecyclerView presetList;

  public final TextView titleText;

  private RgbEditorBinding(ConstraintLayout rootView, ImageView swatchImage,
      TextInputEditText hexInput, TextInputEditText redInput,
      TextInputEditText greenInput, AppCompatSeekBar redSlider,
      AppCompatSeekBar greenSlider, AppCompatSeekBar blueSlider,
      AppCompatSeekBar alphaSlider, TextInputLayout redLayout,
      TextInputLayout greenLayout, TextInputLayout blueLayout,
      TextInputLayout alphaLayout, TextInputEditText alphaInput,
      RecyclerView presetList, TextView titleText) {
    this.rootView = rootView;
    this.swatchImage = swatchImage;
    this.hexInput = hexInput;
    this.redInput = redInput;
    this.greenInput = greenInput;
    this.redSlider = redSlider;
    this.greenSlider = greenSlider;
    this.blueSlider = blueSlider;
    this.alphaSlider = alphaSlider;
    this.redLayout = redLayout;
    this.greenLayout = greenLayout;
    this.blueLayout = blueLayout;
    this.alphaLayout = alphaLayout;
    this.alphaInput = alphaInput;
    this.presetList = presetList;
    this.titleText = titleText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RgbEditorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RgbEditorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and then attaches by hand, so bind gets the layout root
    // rather than parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(ColorLayouts.rgb_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout. Each lookup assigns id first, so the error names the
   * first view missing in this order.
   */
  public static RgbEditorBinding bind(View rootView) {
    // Looks up every child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = ColorViewIds.preview_image;
      ImageView swatchImage = (ImageView) ViewBinder.findChildViewById(rootView, id);
      if (swatchImage == null) {
        break missingId;
      }

      id = ColorViewIds.hex_input;
      TextInputEditText hexInput = (TextInputEditText) ViewBinder.findChildViewById(rootView, id);
      if (hexInput == null) {
        break missingId;
      }

      // Each field gets whatever view is found under the ID shown here. The field name does not
      // decide which ID is used, so check the ID on this line before relying on the field.
      id = ColorViewIds.name_input;
      TextInputEditText redInput = (TextInputEditText) ViewBinder.findChildViewById(rootView, id);
      if (redInput == null) {
        break missingId;
      }

      id = ColorViewIds.red_input;
      TextInputEditText greenInput = (TextInputEditText) ViewBinder.findChildViewById(rootView, id);
      if (greenInput == null) {
        break missingId;
      }

      id = ColorViewIds.red_slider;
      // The sliders must be AppCompatSeekBar instances; any other view type under these IDs throws
      // ClassCastException.
      AppCompatSeekBar redSlider = (AppCompatSeekBar) ViewBinder.findChildViewById(rootView, id);
      if (redSlider == null) {
        break missingId;
      }

      id = ColorViewIds.green_slider;
      AppCompatSeekBar greenSlider = (AppCompatSeekBar) ViewBinder.findChildViewById(rootView, id);
      if (greenSlider == null) {
        break missingId;
      }

      id = ColorViewIds.blue_slider;
      AppCompatSeekBar blueSlider = (AppCompatSeekBar) ViewBinder.findChildViewById(rootView, id);
      if (blueSlider == null) {
        break missingId;
      }

      id = ColorViewIds.alpha_slider;
      AppCompatSeekBar alphaSlider = (AppCompatSeekBar) ViewBinder.findChildViewById(rootView, id);
      if (alphaSlider == null) {
        break missingId;
      }

      id = ColorViewIds.red_layout;
      TextInputLayout redLayout = (TextInputLayout) ViewBinder.findChildViewById(rootView, id);
      if (redLayout == null) {
        break missingId;
      }

      id = ColorViewIds.green_layout;
      TextInputLayout greenLayout = (TextInputLayout) ViewBinder.findChildViewById(rootView, id);
      if (greenLayout == null) {
        break missingId;
      }

      id = ColorViewIds.blue_layout;
      TextInputLayout blueLayout = (TextInputLayout) ViewBinder.findChildViewById(rootView, id);
      if (blueLayout == null) {
        break missingId;
      }

      id = ColorViewIds.alpha_layout;
      TextInputLayout alphaLayout = (TextInputLayout) ViewBinder.findChildViewById(rootView, id);
      if (alphaLayout == null) {
        break missingId;
      }

      id = ColorViewIds.saturation_input;
      TextInputEditText alphaInput = (TextInputEditText) ViewBinder.findChildViewById(rootView, id);
      if (alphaInput == null) {
        break missingId;
      }

      id = ColorViewIds.swatch_list;
      RecyclerView presetList = (RecyclerView) ViewBinder.findChildViewById(rootView, id);
      if (presetList == null) {
        break missingId;
      }

      id = ColorViewIds.title_text;
      TextView titleText = (TextView) ViewBinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new RgbEditorBinding((ConstraintLayout) rootView, swatchImage, hexInput, redInput,
          greenInput, redSlider, greenSlider, blueSlider, alphaSlider, redLayout, greenLayout,
          blueLayout, alphaLayout, alphaInput, presetList, titleText);
    }
    // id still holds the ID whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
