/*
 * Converts the dp gap to pixels once and applies it as item offsets.
 */
package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts a gap of [spacingDp] between the items of a vertical list, and around them when
 * [includeEdge] is set.
 */
class SpacingItemDecoration(
    context: Context,
    spacingDp: Int = 8,
    private val includeEdge: Boolean = false,
) : RecyclerView.ItemDecoration() {

    /**
     * The conversion truncates: 8 dp at density 2.625 gives 21.0, so 21 px.
     */
    private val spacing = (spacingDp * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // NO_POSITION (-1) for a view being removed, so such a view never gets the top gap.
        val position = parent.getChildAdapterPosition(view)
        if (includeEdge) {
            outRect.left = spacing
            outRect.right = spacing
            if (position == 0) outRect.top = spacing
        }
        // Every item gets the bottom gap, the last one included; only the first item gets a top
        // gap, and only with includeEdge.
        outRect.bottom = spacing
    }
}
