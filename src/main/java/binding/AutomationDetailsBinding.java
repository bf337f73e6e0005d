/*
 * Wraps the views of the automation_details layout in one object of typed, non-null references.
 * Callers either inflate the layout through inflate or inflateWithoutParent, which both end in
 * bind, or hand an already inflated root straight to bind. bind looks up 23 child views by id,
 * stops at the first one absent, and otherwise passes them all to the private constructor, so a
 * binding exists only when every view was found. The fields are final and set once, so a binding
 * stays tied to the view tree it was built from.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.mimerix.begaconnect.automation.details.components.WeekdaysView;

import de.mimerix.begaconnect.R;
import androidx.viewbinding.ViewBindings;

/**
 * Holds one public field per bound child view; several field names do not match the layout ids
 * they come from, so the id used for each one is the one looked up for it in bind.
 */
public final class AutomationDetailsBinding {
    /**
     * Root of the inflated tree, exposed only through getRoot; bind casts the given root to
     * ConstraintLayout, so a root of another type fails there with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound to the action_button id.
     */
    @NonNull
    public final Button timeButton;

    @NonNull
    public final TextView captionText;

    /**
     * A ConstraintLayout Barrier, a layout helper rather than a drawn view, yet still required: a
     * layout without content_barrier makes bind throw.
     */
    @NonNull
    public final Barrier contentBarrier;

    /**
     * Bound to the close_button id.
     */
    @NonNull
    public final ImageButton addSceneButton;

    /**
     * Bound to the compose_bottom id.
     */
    @NonNull
    public final ComposeView dialogsView;

    @NonNull
    public final ComposeView nameView;

    /**
     * Bound to the delete_button id.
     */
    @NonNull
    public final Button addTriggerButton;

    /**
     * Bound to the detail_text id.
     */
    @NonNull
    public final TextView nameText;

    /**
     * Bound to the footer_container id.
     */
    @NonNull
    public final LinearLayout triggerSolarWrapper;

    @NonNull
    public final TextView footerText;

    /**
     * Bound to the header_container id.
     */
    @NonNull
    public final LinearLayout triggerTimeWrapper;

    @NonNull
    public final TextView headerText;

    /**
     * Bound to the item_list id.
     */
    @NonNull
    public final RecyclerView scenesRecycler;

    /**
     * Bound to the primary_button id.
     */
    @NonNull
    public final Button check;

    /**
     * Bound to the schedule_list id.
     */
    @NonNull
    public final RecyclerView triggersRecycler;

    /**
     * Bound to the secondary_button id.
     */
    @NonNull
    public final Button removeButton;

    /**
     * A TextView bound to the status_text id.
     */
    @NonNull
    public final TextView progress;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final LinearLayout weekdaysRow;

    /**
     * WeekdaysView from the automation details components, looked up by the weekdays id and cast
     * to that type.
     */
    @NonNull
    public final WeekdaysView weekdays;

    /**
     * Private, so only bind creates instances, and only after every lookup has succeeded; no field
     * can therefore be null. Parameters are matched to fields by name in the assignments below.
     */
    private AutomationDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView headerText,
                                     @NonNull LinearLayout triggerTimeWrapper, @NonNull Button check,
                                     @NonNull ImageButton addSceneButton, @NonNull ComposeView nameView,
                                     @NonNull TextView subtitleText, @NonNull TextView summaryText,
                                     @NonNull Button timeButton, @NonNull ComposeView dialogsView,
                                     @NonNull TextView titleText, @NonNull RecyclerView scenesRecycler, @NonNull TextView nameText,
                                     @NonNull Button addTriggerButton, @NonNull TextView valueText, @NonNull TextView captionText,
                                     @NonNull Barrier contentBarrier, @NonNull Button removeButton,
                                     @NonNull TextView progress, @NonNull LinearLayout weekdaysRow,
                                     @NonNull LinearLayout triggerSolarWrapper, @NonNull RecyclerView triggersRecycler,
                                     @NonNull WeekdaysView weekdays, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.headerText = headerText;
        this.triggerTimeWrapper = triggerTimeWrapper;
        this.check = check;
        this.addSceneButton = addSceneButton;
        this.nameView = nameView;
        this.subtitleText = subtitleText;
        this.summaryText = summaryText;
        this.timeButton = timeButton;
        this.dialogsView = dialogsView;
        this.titleText = titleText;
        this.scenesRecycler = scenesRecycler;
        this.nameText = nameText;
        this.addTriggerButton = addTriggerButton;
        this.valueText = valueText;
        this.captionText = captionText;
        this.contentBarrier = contentBarrier;
        this.removeButton = removeButton;
        this.progress = progress;
        this.weekdaysRow = weekdaysRow;
        this.triggerSolarWrapper = triggerSolarWrapper;
        this.triggersRecycler = triggersRecycler;
        this.weekdays = weekdays;
        this.footerText = footerText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the root's XML layout params are not applied by the inflater, and the
     * caller must attach the returned root itself.
     */
    @NonNull
    public static AutomationDetailsBinding inflateWithoutParent(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, when given, only supplies layout params for the root; the inflater never
     * attaches it.
     */
    @NonNull
    public static AutomationDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.automation_details, parent, false);
        // Attaching by hand instead of through the inflater keeps the returned view the layout
        // root, which is what bind expects; with attachToParent true the parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        // Throws if the freshly inflated layout lacks any required id.
        return bind(root);
    }

    /**
     * Accepts any root whose tree contains all required ids, as long as the root itself is a
     * ConstraintLayout.
     */
    @NonNull
    public static AutomationDetailsBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing id is reported.
        int id;
        // id lives outside the labeled block so that after any break it still holds the id that
        // failed. Example: if header_text is found but header_container is not, id equals
        // R.id.header_container when control leaves the block.
        missingId: {
            id = R.id.header_text;
            // Each cast trusts the layout's view types; a view with the right id but another class
            // fails with ClassCastException instead of the missing-id error.
            TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.header_container;
            LinearLayout triggerTimeWrapper = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (triggerTimeWrapper == null) {
                break missingId;
            }

            id = R.id.primary_button;
            Button check = (Button) ViewBindings.findChildViewById(rootView, id);
            if (check == null) {
                break missingId;
            }

            id = R.id.close_button;
            ImageButton addSceneButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (addSceneButton == null) {
                break missingId;
            }

            id = R.id.compose_view;
            // nameView is bound to the compose_view id.
            ComposeView nameView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.summary_text;
            TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = R.id.action_button;
            Button timeButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (timeButton == null) {
                break missingId;
            }

            id = R.id.compose_bottom;
            ComposeView dialogsView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
            if (dialogsView == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.item_list;
            RecyclerView scenesRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (scenesRecycler == null) {
                break missingId;
            }

            id = R.id.detail_text;
            TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.delete_button;
            Button addTriggerButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (addTriggerButton == null) {
                break missingId;
            }

            id = R.id.value_text;
            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.caption_text;
            TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = R.id.content_barrier;
            Barrier contentBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
            if (contentBarrier == null) {
                break missingId;
            }

            id = R.id.secondary_button;
            Button removeButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (removeButton == null) {
                break missingId;
            }

            id = R.id.status_text;
            TextView progress = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.weekdays_row;
            LinearLayout weekdaysRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (weekdaysRow == null) {
                break missingId;
            }

            id = R.id.footer_container;
            LinearLayout triggerSolarWrapper = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (triggerSolarWrapper == null) {
                break missingId;
            }

            id = R.id.schedule_list;
            RecyclerView triggersRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (triggersRecycler == null) {
                break missingId;
            }

            id = R.id.weekdays;
            WeekdaysView weekdays = (WeekdaysView) ViewBindings.findChildViewById(rootView, id);
            if (weekdays == null) {
                break missingId;
            }

            id = R.id.footer_text;
            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Reached only when all 23 lookups returned a view. Arguments follow the constructor's
            // parameter order; swapping two of the same type, such as two TextViews, would still
            // compile but bind the wrong views.
            return new AutomationDetailsBinding((ConstraintLayout) rootView, headerText, triggerTimeWrapper,
                    check, addSceneButton, nameView, subtitleText, summaryText, timeButton, dialogsView,
                    titleText, scenesRecycler, nameText, addTriggerButton, valueText, captionText, contentBarrier,
                    removeButton, progress, weekdaysRow, triggerSolarWrapper, triggersRecycler, weekdays,
                    footerText);
        }
        // Runs only after a break; getResourceName turns the numeric id into its
        // package:type/entry name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, which keeps the method's @NonNull contract.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
