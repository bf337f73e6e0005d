package app.extensions

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes

/** The colour resource that the context's theme gives the attribute. */
@ColorRes
fun themeColorRes(context: Context, @AttrRes attribute: Int): Int =
    TypedValue().also { context.theme.resolveAttribute(attribute, it, true) }.resourceId
