/*
 * Lets the presenter drive the name dialog without touching Android views: it reports results and
 * errors, prefills text and reads the original name.
 */
package app.dialog

import androidx.annotation.StringRes
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.EntityModel
import net.grandcentrix.thirtyinch.TiView

interface EnterNameView : TiView {
    fun onElementSaved(elementGenerated: EntityModel?)

    fun showError(@StringRes errorMessage: Int)

    fun setName(name: String)

    fun getOldName(): String?

    fun setConfirmEnabled(enabled: Boolean)
}
