/*
 * Replaces any listener the animation already has, since `setAnimationListener` keeps only one.
 * Repeats are ignored, and both callbacks default to doing nothing.
 */
package util

import android.view.animation.Animation

/** Runs [onStart] when the animation starts and [onEnd] when it ends. */
fun Animation.setListeners(onStart: () -> Unit = {}, onEnd: () -> Unit = {}) {
    setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) = onStart()

        override fun onAnimationEnd(animation: Animation) = onEnd()

        override fun onAnimationRepeat(animation: Animation) {}
    })
}
