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

import app.calendar.LayoutIds;
import app.calendar.ViewIds;

import views.ViewBinder;

/**
 * Holds the views of the automation details layout. Each one is looked up once by id, so callers
 * need no further searches.
 */
public final class AutomationDetailsBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final Barrier contentBarrier;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final ComposeView composeBottom;

    @NonNull
    public final ComposeView composeTop;

    @NonNull
    public final Button deleteButton;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final LinearLayout footerContainer;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final LinearLayout headerContainer;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final Button primaryButton;

    @NonNull
    public final RecyclerView scheduleList;

    @NonNull
    public final Button secondaryButton;

    @NonNull
    public final TextView statusText;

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

    @NonNull
    public final WeekdaysView weekdaysView;

    /**
     * This is only called from bind, which returns early on any missing view, so no field is ever
     * null.
     */
    private AutomationDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView headerText,
                                     @NonNull LinearLayout headerContainer, @NonNull Button primaryButton,
                                     @NonNull ImageButton closeButton, @NonNull ComposeView composeTop,
                                     @NonNull TextView subtitleText, @NonNull TextView summaryText,
                                     @NonNull Button actionButton, @NonNull ComposeView composeBottom,
                                     @NonNull TextView titleText, @NonNull RecyclerView itemList, @NonNull TextView detailText,
                                     @NonNull Button deleteButton, @NonNull TextView valueText, @NonNull TextView captionText,
                                     @NonNull Barrier contentBarrier, @NonNull Button secondaryButton,
                                     @NonNull TextView statusText, @NonNull LinearLayout weekdaysRow,
                                     @NonNull LinearLayout footerContainer, @NonNull RecyclerView scheduleList,
                                     @NonNull WeekdaysView weekdaysView, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.headerText = headerText;
        this.headerContainer = headerContainer;
        this.primaryButton = primaryButton;
        this.closeButton = closeButton;
        this.composeTop = composeTop;
        this.subtitleText = subtitleText;
        this.summaryText = summaryText;
        this.actionButton = actionButton;
        this.composeBottom = composeBottom;
        this.titleText = titleText;
        this.itemList = itemList;
        this.detailText = detailText;
        this.deleteButton = deleteButton;
        this.valueText = valueText;
        this.captionText = captionText;
        this.contentBarrier = contentBarrier;
        this.secondaryButton = secondaryButton;
        this.statusText = statusText;
        this.weekdaysRow = weekdaysRow;
        this.footerContainer = footerContainer;
        this.scheduleList = scheduleList;
        this.weekdaysView = weekdaysView;
        this.footerText = footerText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AutomationDetailsBinding inflateWithoutParent(@NonNull LayoutInflater inflater) {
        // Without a parent the root gets no layout params from one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AutomationDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with false so inflate returns the layout's own root rather than the parent. The
        // parent still supplies the root's layout params.
        View root = inflater.inflate(LayoutIds.automation_details, parent, false);
        // attachToParent true needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AutomationDetailsBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing id is reported.
        int id;
        // Each failed lookup breaks out with id holding that lookup's id, so the error below names
        // the first missing view. The order of lookups decides which view is reported.
        missingId: {
            id = ViewIds.header_text;
            // The cast throws ClassCastException if the view under this id has another type.
            TextView headerText = (TextView) ViewBinder.findRequiredView(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = ViewIds.header_container;
            LinearLayout headerContainer = (LinearLayout) ViewBinder.findRequiredView(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = ViewIds.primary_button;
            Button primaryButton = (Button) ViewBinder.findRequiredView(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = ViewIds.close_button;
            ImageButton closeButton = (ImageButton) ViewBinder.findRequiredView(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = ViewIds.compose_view;
            // composeTop is bound to the compose_view id.
            ComposeView composeTop = (ComposeView) ViewBinder.findRequiredView(rootView, id);
            if (composeTop == null) {
                break missingId;
            }

            id = ViewIds.subtitle_text;
            TextView subtitleText = (TextView) ViewBinder.findRequiredView(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.summary_text;
            TextView summaryText = (TextView) ViewBinder.findRequiredView(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = ViewIds.action_button;
            Button actionButton = (Button) ViewBinder.findRequiredView(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.compose_bottom;
            ComposeView composeBottom = (ComposeView) ViewBinder.findRequiredView(rootView, id);
            if (composeBottom == null) {
                break missingId;
            }

            id = ViewIds.title_text;
            TextView titleText = (TextView) ViewBinder.findRequiredView(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.item_list;
            RecyclerView itemList = (RecyclerView) ViewBinder.findRequiredView(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = ViewIds.detail_text;
            TextView detailText = (TextView) ViewBinder.findRequiredView(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = ViewIds.delete_button;
            Button deleteButton = (Button) ViewBinder.findRequiredView(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = ViewIds.value_text;
            TextView valueText = (TextView) ViewBinder.findRequiredView(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ViewIds.caption_text;
            TextView captionText = (TextView) ViewBinder.findRequiredView(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = ViewIds.content_barrier;
            Barrier contentBarrier = (Barrier) ViewBinder.findRequiredView(rootView, id);
            if (contentBarrier == null) {
                break missingId;
            }

            id = ViewIds.secondary_button;
            Button secondaryButton = (Button) ViewBinder.findRequiredView(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = ViewIds.status_text;
            TextView statusText = (TextView) ViewBinder.findRequiredView(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = ViewIds.weekdays_row;
            LinearLayout weekdaysRow = (LinearLayout) ViewBinder.findRequiredView(rootView, id);
            if (weekdaysRow == null) {
                break missingId;
            }

            id = ViewIds.footer_container;
            LinearLayout footerContainer = (LinearLayout) ViewBinder.findRequiredView(rootView, id);
            if (footerContainer == null) {
                break missingId;
            }

            id = ViewIds.schedule_list;
            RecyclerView scheduleList = (RecyclerView) ViewBinder.findRequiredView(rootView, id);
            if (scheduleList == null) {
                break missingId;
            }

            id = ViewIds.weekdays;
            WeekdaysView weekdaysView = (WeekdaysView) ViewBinder.findRequiredView(rootView, id);
            if (weekdaysView == null) {
                break missingId;
            }

            id = ViewIds.footer_text;
            TextView footerText = (TextView) ViewBinder.findRequiredView(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The root itself must be a ConstraintLayout, or this cast throws.
            return new AutomationDetailsBinding((ConstraintLayout) rootView, headerText, headerContainer,
                    primaryButton, closeButton, composeTop, subtitleText, summaryText, actionButton, composeBottom,
                    titleText, itemList, detailText, deleteButton, valueText, captionText, contentBarrier,
                    secondaryButton, statusText, weekdaysRow, footerContainer, scheduleList, weekdaysView,
                    footerText);
        }
        // getResourceName turns the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view raises NullPointerException; bind never returns a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
