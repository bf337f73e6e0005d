/*
 * Shows two styles of long Snackbar on a view. The error style takes the given text. The info
 * style uses a fixed text and is skipped while an info Snackbar is on screen, which SnackbarState
 * tracks. Both move to the top center and slide in when their parent uses CoordinatorLayout
 * params.
 */
package app.ui

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import de.mimerix.begaconnect.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * Error style: colored background from snackbar_background_error, with the default text color.
 */
private fun View.showSnackbarWithText(message: String) {
            Snackbar.make(this, message, Snackbar.LENGTH_LONG)
                .apply {
                    val params = view.layoutParams
                    // Only CoordinatorLayout params get the top gravity; other parents keep the
                    // bar at its default bottom position.
                    if (params is CoordinatorLayout.LayoutParams) {
                        view.layoutParams = params.apply { gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL }
                        animationMode = BaseTransientBottomBar.ANIMATION_MODE_SLIDE
                    }
                    view.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.snackbar_background_error
                        )
                    )
                }.show()
        }

fun View.showSnackbar() {
    // isIdle is true between onShown and onDismissed, so a call during that time is dropped.
    if (SnackbarState.isIdle()) return
    Snackbar
        .make(this, R.string.snackbar_info, Snackbar.LENGTH_LONG)
        .apply {
            val params = view.layoutParams
            if (params is CoordinatorLayout.LayoutParams) {
                view.layoutParams = params.apply { gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL }
                animationMode = BaseTransientBottomBar.ANIMATION_MODE_SLIDE
            }
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.snackbar_background))
            view.findViewById<TextView>(R.id.snackbar_text).setTextColor(Color.parseColor("#ffffff"))
            // The flag is set only once the bar is actually shown, so two calls made before the
            // first one appears can both display.
            addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    super.onDismissed(transientBottomBar, event)
                    SnackbarState.setIdle(false)
                }

                override fun onShown(sb: Snackbar?) {
                    super.onShown(sb)
                    SnackbarState.setIdle(true)
                }
            })
        }.show()
}

/**
 * A null message falls back to the generic unknown error text.
 */
fun View.showSnackbarWithFallback(message: String?) {
    showSnackbarWithText(message ?: context.getString(R.string.generic_unknown_error))
}
