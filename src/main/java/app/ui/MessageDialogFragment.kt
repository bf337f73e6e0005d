/*
 * Builds a Material alert dialog from values set through setters before it is shown. These are a
 * title and a message with format arguments, two button labels, an icon and button colors, with -1
 * meaning unset. onCreateDialog restores these values from the bundle written in
 * onSaveInstanceState, then builds the dialog. onStart colors its buttons. Button clicks and
 * cancelling call the stored actions.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class MessageDialogFragment : DialogFragment() {
    /**
     * A string resource id plus format arguments that can be saved in a Bundle; -1 means no text.
     */
    @SuppressLint("ParcelCreator")
    class ResourceString(val stringRes: Int = -1, vararg val params: String) :
            Parcelable {
        override fun describeContents() = 0

        /**
         * The write order here must match createFromParcel, which reads the int first and then the
         * string array.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(stringRes)
            out.writeStringArray(params)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ResourceString> {
                override fun createFromParcel(parcel: Parcel) =
                    with(parcel) { ResourceString(readInt(), *createStringArray()!!) }
                override fun newArray(size: Int) = arrayOfNulls<ResourceString>(size)
            }
        }
    }

    /**
     * The actions live only in memory; onSaveInstanceState does not write them, so a recreated
     * dialog holds null until they are set again.
     */
    private var positiveAction: (() -> Unit)? = null
    private var negativeAction: (() -> Unit)? = null
    private var cancelAction: (() -> Unit)? = null
    private var titleResource = ResourceString()
    private var messageResource = ResourceString()
    /**
     * These ints use -1 for unset. An unset icon or color is skipped, and an unset label resolves
     * to an empty string.
     */
    private var positiveRes: Int = -1
    private var negativeRes: Int = -1
    private var iconRes: Int = -1
    private var positiveColor: Int = -1
    private var negativeColor: Int = -1

    fun getIconRes() = iconRes

    private var reservedRes1 = -1
    private var reservedRes2 = -1
    /**
     * Treats resId as a color resource; onStart calls this only with values other than -1.
     */
    private fun resolveColor(resId: Int) = ContextCompat.getColor(
        requireActivity().applicationContext,
        if (resId == -1) positiveColor else resId
    )

    private fun messageText() = resolveResource(messageResource)
    private fun negativeText() = resolveString(negativeRes)
    private fun positiveText() = resolveString(positiveRes)
    private fun titleText() = resolveResource(titleResource)
    private fun onPositiveClick(d: DialogInterface, w: Int) = positiveAction?.invoke()
    private fun onNegativeClick(d: DialogInterface, w: Int) = negativeAction?.invoke()
    /**
     * Returns an empty string when the id is unset or the fragment has no context.
     */
    private fun resolveString(resId: Int) = if (resId == -1) "" else context?.getString(resId) ?: ""
    /**
     * Formats with the stored arguments, e.g. a string "%1$s lights" with params ["3"] gives "3
     * lights".
     */
    private fun resolveResource(rs: ResourceString) = if (rs.stringRes == -1) "" else
        context?.getString(rs.stringRes, *rs.params) ?: ""
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Saved values replace the fields before the dialog is built, so after a configuration
        // change the setters need not be called again.
        savedInstanceState?.apply {
            getParcelable<ResourceString>("EXTRA_TITLE")?.let { setTitle(it) }
            getParcelable<ResourceString>("EXTRA_MESSAGE")?.let { setMessage(it) }
            setPositiveRes(getInt("EXTRA_POS"))
            setNegativeRes(getInt("EXTRA_NEG"))
            setIconRes(getInt("EXTRA_VIEW"))
            setPositiveColor(getInt("EXTRA_POSITIVE_BUTTON_COLOR"))
            setNegativeColor(getInt("EXTRA_NEGATIVE_BUTTON_COLOR"))
        }
        return MaterialAlertDialogBuilder(requireActivity())
            .setTitle(titleText())
            .apply { if (getIconRes() != -1) setIcon(getIconRes()) }
            .setMessage(messageText())
            .setPositiveButton(positiveText()) { dialog, which ->
                onPositiveClick(
                    dialog,
                    which
                )
            }
            .setNegativeButton(negativeText()) { dialog, which -> onNegativeClick(dialog, which) }
            .create()
    }

    /**
     * Cancelling, such as a back press, lands here; button clicks go to the positive and negative
     * actions instead.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelAction?.invoke()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("EXTRA_TITLE", titleResource)
        outState.putParcelable("EXTRA_MESSAGE", messageResource)
        outState.putInt("EXTRA_POS", positiveRes)
        outState.putInt("EXTRA_NEG", negativeRes)
        outState.putInt("EXTRA_VIEW", iconRes)
        outState.putInt("EXTRA_POSITIVE_BUTTON_COLOR", positiveColor)
        outState.putInt("EXTRA_NEGATIVE_BUTTON_COLOR", negativeColor)
    }

    /**
     * Colors are applied here because super.onStart() has shown the dialog, so getButton can
     * return its buttons.
     */
    override fun onStart() {
        super.onStart()
        (dialog as AlertDialog).apply {
            if (getPositiveColor() != -1) {
                getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(resolveColor(getPositiveColor()))
            }
            if (getNegativeColor() != -1) {
                getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(resolveColor(getNegativeColor()))
            }
        }
    }

    fun getNegativeColor() = negativeColor
    fun getPositiveColor() = positiveColor
    fun setCancelAction(action: (() -> Unit)?) {
        this.cancelAction = action
    }

    fun setIconRes(res: Int) {
        this.iconRes = res
    }

    fun setMessageRes(resId: Int) {
        messageResource = ResourceString(resId)
    }

    fun setMessage(msg: ResourceString) {
        this.messageResource = msg
    }

    fun setNegativeAction(action: (() -> Unit)?) {
        this.negativeAction = action
    }

    fun setNegativeColor(res: Int) {
        this.negativeColor = res
    }

    fun setNegativeRes(res: Int) {
        this.negativeRes = res
    }

    fun setPositiveAction(action: (() -> Unit)?) {
        this.positiveAction = action
    }

    fun setPositiveColor(res: Int) {
        this.positiveColor = res
    }

    fun setPositiveRes(res: Int) {
        this.positiveRes = res
    }

    fun setTitleRes(titleId: Int) {
        titleResource = ResourceString(titleId)
    }

    fun setTitle(title: ResourceString) {
        this.titleResource = title
    }
}
