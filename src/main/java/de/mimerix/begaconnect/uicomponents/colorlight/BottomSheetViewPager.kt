/*
 * Wraps a ViewPager2 in a FrameLayout so that the frame's height follows its pages. The adapter
 * and the offscreen limit are passed through to the pager, and setCurrentItem jumps without
 * animation. Each measure pass shrinks the frame to the tallest page the pager currently holds.
 */
package de.mimerix.begaconnect.uicomponents.colorlight

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.max

class BottomSheetViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * The same attributes and style are handed to both the frame and the inner pager.
     */
    val viewPager = ViewPager2(context, attrs, defStyle).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    init {
        addView(viewPager)
    }

    var adapter: RecyclerView.Adapter<*>?
        get() = viewPager.adapter
        set(value) {
            viewPager.adapter = value
        }

    /**
     * Zero or negative values are ignored and leave the previous limit in place.
     */
    var offscreenPageLimit: Int
        get() = viewPager.offscreenPageLimit
        set(value) {
            if (value > 0) {
                viewPager.offscreenPageLimit = value
            }
        }

    fun setCurrentItem(item: Int) {
        viewPager.setCurrentItem(item, false)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Child 0 of ViewPager2 is its internal RecyclerView, so only the pages it holds right now
        // are measured: the visible page plus those kept by offscreenPageLimit. Each page is
        // remeasured at its current width and at most the frame's height, and the tallest one
        // wins. For example, pages of 200 and 350 px inside an 800 px frame give 350. With no
        // pages held, the height becomes 0.
        val recyclerView = viewPager.getChildAt(0) as ViewGroup
        var maxHeight = 0
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            child.measure(
                MeasureSpec.makeMeasureSpec(
                    child.measuredWidth,
                    MeasureSpec.EXACTLY
                ),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST)
            )
            maxHeight = max(maxHeight, child.measuredHeight)
        }
        setMeasuredDimension(measuredWidth, maxHeight)
    }
}
