/*
 * Binds the image_card_layout tree, a MaterialCardView root holding an ImageView and a TextView,
 * to typed fields. inflate builds the tree and passes it to bind, which requires both ids to be
 * present and reports the first missing one by its resource name.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;


import androidx.viewbinding.ViewBindings;
import de.mimerix.begaconnect.R;

public final class ImageCardBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ImageView iconView;

    /**
     * Read from the status_text id.
     */
    @NonNull
    public final TextView labelText;

    private ImageCardBinding(@NonNull MaterialCardView rootView, @NonNull ImageView iconView,
                             @NonNull TextView labelText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.labelText = labelText;
    }

    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // The parent only lends layout params here; the root is added to it afterwards when
        // attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.image_card_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageCardBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing id is reported.
        int id;
        // If icon_view is absent, the break leaves id at icon_view and status_text is never looked
        // up.
        missingId: {
            id = R.id.icon_view;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.status_text;
            TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // Fails with ClassCastException if the layout root is not a MaterialCardView.
            return new ImageCardBinding((MaterialCardView) rootView, iconView, labelText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
