/*
 * Builds a text-selection action menu from whichever callbacks are set and routes item clicks back
 * to them. onCreateMenu and onItemClicked share item ids 0 to 3, so both must change together. The
 * rect is read by Callback2Adapter to position the menu.
 */
package actionmode

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.compose.ui.geometry.Rect

class TextSelectionActionHandler(
    var rect: Rect = Rect.Zero,
    var onCopyRequested: (() -> Unit)? = null,
    var onPasteRequested: (() -> Unit)? = null,
    var onCutRequested: (() -> Unit)? = null,
    var onSelectAllRequested: (() -> Unit)? = null
) {

    fun onDestroy() {
    }

    /**
     * Returning false tells the framework that preparation changed nothing in the menu.
     */
    fun onPrepare(): Boolean {
        return false
    }

    /**
     * Both requireNotNull calls throw IllegalArgumentException if the framework passes null,
     * before any item is added.
     */
    fun onCreateMenu(mode: ActionMode?, menu: Menu?): Boolean {
        requireNotNull(menu)
        requireNotNull(mode)

        // Only callbacks that are non-null at creation get an item, so assigning one later does
        // not add it to an open menu.
        if (onCopyRequested != null) {
            menu.add(
                Menu.NONE,
                0,
                Menu.NONE,
                android.R.string.copy
            ).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }

        if (onPasteRequested != null) {
            menu.add(
                Menu.NONE,
                1,
                1,
                android.R.string.paste
            ).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }

        if (onCutRequested != null) {
            menu.add(
                Menu.NONE,
                2,
                2,
                android.R.string.cut
            ).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }

        if (onSelectAllRequested != null) {
            menu.add(
                Menu.NONE,
                3,
                3,
                android.R.string.selectAll
            ).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }

        return true
    }

    /**
     * A null item throws at item!!. An unknown id returns false and leaves the mode open. A known
     * id invokes its callback, which may have been set to null since creation, and still finishes
     * the mode.
     */
    fun onItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        when (item!!.itemId) {
            0 ->
                onCopyRequested?.invoke()

            1 ->
                onPasteRequested?.invoke()

            2 ->
                onCutRequested?.invoke()

            3 ->
                onSelectAllRequested?.invoke()

            else ->
                return false
        }

        mode?.finish()
        return true
    }
}
