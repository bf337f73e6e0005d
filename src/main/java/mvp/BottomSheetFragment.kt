/*
 * Gives bottom-sheet screens a ThirtyInch presenter, and separates a sheet that closed by itself
 * from one that navigation moved away from. `presenterOf` creates the presenter lazily through
 * `createPresenter`. When the dialog is dismissed, the subclass's `onDismiss` runs only if the
 * fragment is still added and the destination recorded at creation is still current. A cancel
 * always reaches the subclass's `onCancel` as well.
 */
package mvp

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.grandcentrix.thirtyinch.TiPresenter
import net.grandcentrix.thirtyinch.TiView
import net.grandcentrix.thirtyinch.presenterOf

/**
 * The base of the screens shown as a bottom sheet (a dialog destination): the sheet is the view
 * of the presenter it creates, which outlives configuration changes.
 */
abstract class BottomSheetFragment<P : TiPresenter<V>, V : TiView> : BottomSheetDialogFragment() {

    val presenter: P by presenterOf { createPresenter() }

    private var destinationId: Int? = null

    abstract fun createPresenter(): P

    /** The sheet's layout, inflated unless the sheet inflates its own view. */
    abstract fun getLayoutId(): Int

    /** The sheet went away without navigation taking it away. */
    open fun onDismiss() {}

    /** The user cancelled the sheet (back, or a tap outside it). */
    open fun onCancel() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recorded at creation, so that any later navigation away from the sheet changes the
        // current destination and the comparison in `onDismiss` fails.
        destinationId = findNavController().currentDestination?.id
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (isAdded && findNavController().currentDestination?.id == destinationId) onDismiss()
    }
}
