package app.ui.card

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import de.mimerix.begaconnect.R.color as ColorRes

/*
 * Smoothen the transition of the stroke color of a MaterialCardView. Fading the stroke out and
 * fading it in use different animation durations.
 */
fun MaterialCardView.setStrokeColorAnimated(color: Int, withDefaultAnimation: Boolean) {
    // Passing true only fades the stroke out to transparent; false first fades in to [color].
    animateStroke(this, color, withDefaultAnimation)
}

fun MaterialCardView.animateBlink(): ObjectAnimator {
    val blink = ObjectAnimator.ofArgb(this, "strokeColor",
        Color.TRANSPARENT, ContextCompat.getColor(context, ColorRes.cardStroke))
    blink.duration = 500
    blink.addUpdateListener {
        invalidate()
    }
    blink.interpolator = AccelerateDecelerateInterpolator()
    // REVERSE with INFINITE swings between transparent and cardStroke every 500 ms until the
    // caller cancels the returned animator.
    blink.repeatMode = ObjectAnimator.REVERSE
    blink.repeatCount = ObjectAnimator.INFINITE

    blink.start()

    return blink
}

// Without [animated], the stroke fades in to [color] and fades out again once that has finished.
private fun animateStroke(view: MaterialCardView, color: Int, animated: Boolean = false) {
    // With a single value, the animator starts from the card's current stroke color, so a fade
    // continues from wherever the last one stopped.
    val stroke = ObjectAnimator.ofArgb(
        view,
        "strokeColor", if (animated) Color.TRANSPARENT else color)
    stroke.duration = if (animated) 200 else 300
    stroke.addUpdateListener {
        view.invalidate()
    }
    if (!animated) {
        stroke.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                // Passing true ends the chain, because the fade-out adds no listener of its own.
                view.setStrokeColorAnimated(color, true)
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {

            }

        })
    }
    stroke.start()
}

/*
 * Reset the stroke to the default transparent one.
 */
fun MaterialCardView.resetStroke() {
    // Fades in to cardStroke over 300 ms, then out to transparent over 200 ms.
    animateStroke(this, ContextCompat.getColor(context, ColorRes.cardStroke))
}
