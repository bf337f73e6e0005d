/*
 * Adapts the platform ActionMode.Callback to a TextSelectionActionHandler, passing clicks, menu
 * creation and preparation through and returning the handler's answer.
 */
package actionmode

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

class ActionModeCallbackAdapter(private val callback: TextSelectionActionHandler):
    ActionMode.Callback {

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        return callback.onItemClicked(mode,item)
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return callback.onCreateMenu(mode,menu)
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        callback.onDestroy()
    }

    /**
     * The menu is not passed on, so the handler decides without seeing it.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return callback.onPrepare()
    }
}
