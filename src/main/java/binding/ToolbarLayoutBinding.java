/*
 * Binds the toolbar_layout tree, rooted in a ConstraintLayout, to typed references for its list,
 * image, barrier, container, compose view, floating action button and toolbar. inflate and
 * inflateWithoutParent create the tree and both end in bind, which looks up seven ids in order and
 * throws on the first one missing. The root itself is exposed twice: through getRoot and as the
 * contentLayout field.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;


import androidx.viewbinding.ViewBindings;
import de.mimerix.begaconnect.R;

public final class ToolbarLayoutBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final LinearLayout container;

    /**
     * The same object as the root; bind passes the cast root for it instead of looking up a child
     * view.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final ImageView imageView;

    /**
     * Bound to the list id.
     */
    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so instances come only from bind with every view present; arguments are matched to
     * fields by name.
     */
    private ToolbarLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView itemList,
                                 @NonNull ImageView imageView, @NonNull Barrier barrier,
                                 @NonNull LinearLayout container, @NonNull ComposeView composeView,
                                 @NonNull FloatingActionButton fab, @NonNull ConstraintLayout contentLayout,
                                 @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.itemList = itemList;
        this.imageView = imageView;
        this.barrier = barrier;
        this.container = container;
        this.composeView = composeView;
        this.fab = fab;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent the root's XML layout params are not applied, and the caller must attach
     * the returned root.
     */
    @NonNull
    public static ToolbarLayoutBinding inflateWithoutParent(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is the layout root, which bind expects; with
        // attachToParent true the parent must be non-null.
        View root = inflater.inflate(R.layout.toolbar_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarLayoutBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing id is reported.
        int id;
        // id keeps the last attempted lookup, so a break reports that one; e.g. a layout lacking
        // barrier stops after list and image_view and names barrier in the message.
        missingId: {
            id = R.id.list;
            RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.barrier;
            Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.compose_view;
            ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            id = R.id.fab;
            FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }

            // contentLayout needs no lookup: it is the root cast to ConstraintLayout, so a root of
            // another type fails here before the toolbar lookup.
            ConstraintLayout rootView2 = (ConstraintLayout) rootView;

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // rootView and rootView2 are the same object, so getRoot and contentLayout return one
            // view.
            return new ToolbarLayoutBinding((ConstraintLayout) rootView, itemList, imageView, barrier, container,
                    composeView, fab, rootView2, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
