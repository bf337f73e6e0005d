/*
 * Thin wrapper over ContextCompat.getDrawable, which resolves themed attributes against the given
 * context's theme on every API level.
 */
package drawables

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** Loads drawables by resource id, in the context's theme. */
object DrawableUtils {
    fun loadDrawable(context: Context, resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)
}
