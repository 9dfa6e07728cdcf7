/*
 * Gives each grid item spacing offsets so that the gaps between columns come out equal, with a
 * leading gap only on the first row. It reads span position, span count and orientation from a
 * GridLayoutManager or a StaggeredGridLayoutManager, and treats any other manager as a single
 * vertical column. Spacing across the grid is split in proportion to the span index.
 */
package gridspacing

import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class SpacingItemDecoration(val spacings: SparseArray<SquareSpacingDecoration>) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // NO_POSITION (-1) makes top -1, so such an item counts as a start edge.
        val position = parent.getChildAdapterPosition(view)

        if (parent.getAdapter() == null) return
        // Only the entry at key 0 is used; without it, or without an adapter, no offsets are set.
        val spacings = this.spacings[0] ?: return

        val spanIndex: Int
        val spanSpan: Int
        val spanCount: Int
        val orientation: Int

        when (parent.getLayoutManager()) {
            is GridLayoutManager -> {
                val params = view.getLayoutParams() as GridLayoutManager.LayoutParams
                spanIndex = params.spanIndex
                spanSpan = params.spanSize
                val lm = parent.getLayoutManager() as GridLayoutManager
                spanCount = lm.spanCount
                orientation = lm.orientation
            }
            is StaggeredGridLayoutManager -> {
                val params = view.getLayoutParams() as StaggeredGridLayoutManager.LayoutParams
                spanIndex = params.spanIndex
                spanSpan = 1
                val lm = parent.getLayoutManager() as StaggeredGridLayoutManager
                spanCount = lm.spanCount
                orientation = lm.orientation
            }
            else -> {
                spanIndex = 0
                spanSpan = 1
                spanCount = 1
                orientation = RecyclerView.VERTICAL
            }
        }


        val top = if (position > 0) position - 1 else -1
        val bottom = if (position < 199) position + 1 else -1
        // right is -1 when position is at most spanIndex, which in a regular grid happens only on
        // the first row.
        val right = if (position > spanIndex) position - (spanIndex+1) else -1
        val left = if (position < 200 - (spanCount-spanIndex)) position + (spanCount-spanIndex) else -1

        // items of the first row get the leading spacing as well
        val startEdge = position == 0 || top == -1 || right == -1

        // calculate total spacing value to output
        var vertical = spacings.verticalSpacing
        var horizontal = spacings.horizontalSpacing

        val startHorizontal: Int
        val startVertical: Int

        when (orientation) {
            RecyclerView.VERTICAL -> {
                // For example, 3 spans and spacing 30 give left/right offsets of 30/10, 20/20 and
                // 10/30 for spanIndex 0, 1 and 2, so each pair of neighbours sums to 30.
                startHorizontal = (spanCount - spanIndex) * horizontal / spanCount
                horizontal = (spanIndex + spanSpan) * horizontal / spanCount
                startVertical = if (startEdge) vertical else 0
            }
            else -> {
                startVertical = (spanCount - spanIndex) * vertical / spanCount
                vertical = (spanIndex + spanSpan) * vertical / spanCount
                startHorizontal = if (startEdge) horizontal else 0
            }
        }

        outRect.set(
            startHorizontal,
            startVertical,
            horizontal,
            vertical
        )
    }
}
