/*
 * Wraps the card_layout view tree, a MaterialCardView root with four TextViews, in typed
 * references. inflate creates the tree and hands it to bind, which looks the four text views up by
 * id in order and throws on the first one absent; only after all four are found does the private
 * constructor build the binding.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;

import de.mimerix.begaconnect.R;

import androidx.viewbinding.ViewBindings;

public final class CardBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView fourthText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    private CardBinding(@NonNull MaterialCardView rootView, @NonNull TextView firstText,
                        @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                      boolean attachToParent) {
        // Inflated unattached so that the returned view is the card itself; attaching is then done
        // by hand when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.card_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing id is reported.
        int id;
        // After a break, id still holds the failed lookup; e.g. with first_text present but
        // second_text absent, the message names second_text.
        missingId: {
            id = R.id.first_text;
            TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.second_text;
            TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // thirdText is read from the status_text id.
            id = R.id.status_text;
            TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            // fourthText is read from the weekdays id and cast to TextView, so that view must be a
            // TextView in this layout.
            id = R.id.weekdays;
            TextView fourthText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            // The cast requires the root of card_layout to be a MaterialCardView.
            return new CardBinding((MaterialCardView) rootView, firstText, secondText, thirdText, fourthText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
