/*
 * Picks a drawable resource id for a light device. It first tries a drawable named after the model
 * number, then falls back to a generic drawable chosen from the feature flags.
 * resolveDeviceDrawable loads that id as a Drawable.
 */
package app.ui

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.LightFeatures

fun resolveDeviceIconRes(modelNumber: String?, features: LightFeatures?, context: Context): Int {
    if (modelNumber != null) {
        // Dots become underscores because resource names cannot contain dots, e.g. model "1.23"
        // looks up device_1_23.
        val resName = when (modelNumber) {
            else -> modelNumber.replace(".", "_")
        }
        val id = context.resources.getIdentifier(
            "device_$resName", "drawable", context.packageName
        )
        // getIdentifier returns 0 when no such drawable exists, which falls through to the
        // feature-based icon.
        if (id != 0) return id
    }
    // Checked in order, so a light that is both colorable and dimmable gets rgb; null features
    // give on_off.
    val category = when {
        features?.colorable == true || features?.separableChannels == true -> "rgb"
        features?.tunable == true    -> "tunable"
        features?.dimmable == true   -> "dimmable"
        else                         -> "on_off"
    }
    return context.resources.getIdentifier(
        "device_$category", "drawable", context.packageName
    )
}

fun resolveDeviceDrawable(modelNumber: String?, features: LightFeatures?, context: Context): Drawable? {
    val resId = resolveDeviceIconRes(modelNumber, features, context)
    return ContextCompat.getDrawable(context, resId)
}
