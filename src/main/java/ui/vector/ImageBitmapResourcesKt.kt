/*
 * Loads a drawable resource, without a theme, as a Compose ImageBitmap; the cast throws if the
 * drawable is not a BitmapDrawable.
 */
package ui.vector

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

fun ImageBitmap.Companion.imageBitmapResource(res: Resources, id: Int): ImageBitmap {
    val drawable =
        res.getDrawable(id, null) as BitmapDrawable
    return drawable.bitmap.asImageBitmap()
}
