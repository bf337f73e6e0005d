package app.animation

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/** Starts fading the view in and out until the returned animator is cancelled. */
fun createPulseAnimator(view: View): ObjectAnimator =
    ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.4f).apply {
        duration = 600
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: android.animation.Animator) {
                view.alpha = 1f
            }
        })
        start()
    }
