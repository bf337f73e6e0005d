/*
 * Binds the color_picker layout, a ConstraintLayout with a palette RecyclerView, an icon, three
 * text views and a ColorSeekBar. inflate builds the tree and calls bind. bind resolves the six
 * children in order, casts each and builds the binding, or throws naming the first absent ID.
 * Field names match their IDs apart from the snake_case spelling of most IDs.
 */
package ui.colorlight;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.mimerix.begaconnect.uicomponents.colorlight.ColorSeekBar;


import de.mimerix.begaconnect.R;
import androidx.viewbinding.ViewBindings;

public final class ColorPickerBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView paletteList;

  public final ImageView iconView;

  public final TextView labelText;

  public final ColorSeekBar colorSlider;

  public final TextView valueText;

  public final TextView hintText;

  private ColorPickerBinding(ConstraintLayout rootView,
      RecyclerView paletteList, ImageView iconView,
      TextView labelText, ColorSeekBar colorSlider,
      TextView valueText, TextView hintText) {
    this.rootView = rootView;
    this.paletteList = paletteList;
    this.iconView = iconView;
    this.labelText = labelText;
    this.colorSlider = colorSlider;
    this.valueText = valueText;
    this.hintText = hintText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ColorPickerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ColorPickerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the root itself for bind. The later addView needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ColorPickerBinding bind(View rootView) {
    // Looks up every child view; the first one missing is reported by its resource name.
    int id;
    // id is reset before every lookup, so a break leaves the first missing ID in it.
    missingId: {
      id = R.id.palette_list;
      RecyclerView paletteList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (paletteList == null) {
        break missingId;
      }

      // Unlike the other IDs here, iconView is camelCase, and the constant must match the layout's
      // android:id exactly.
      id = R.id.iconView;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // colorSlider must be the custom ColorSeekBar, so a different class under color_slider
      // throws ClassCastException.
      id = R.id.color_slider;
      ColorSeekBar colorSlider = (ColorSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (colorSlider == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      return new ColorPickerBinding((ConstraintLayout) rootView, paletteList, iconView, labelText,
          colorSlider, valueText, hintText);
    }
    // If, say, value_text is absent, the break happens with id equal to R.id.value_text, and the
    // thrown message ends with its full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
