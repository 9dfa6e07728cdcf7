/*
 * Moves a single cell along a straight line on each animation frame, then asks the top drawing
 * layer to redraw. The position is start plus delta times the animated value, so a value running
 * from 0 to 1 carries the cell from start to start plus delta; for example, startX 100, deltaX 50
 * and value 0.4 give x 120. Type 0 moves a square Cell, type 1 a HexCell, and any other type a
 * TriangleCell.
 */
package app.puzzle.gesture

import android.animation.ValueAnimator
import android.widget.FrameLayout
import model.Cell
import model.HexCell
import model.TriangleCell
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameView
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewHex
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewTriangle

class MoveAnimator(
    val from: Any,
    val startX: Float,
    val deltaX: Float,
    val startY: Float,
    val deltaY: Float,
    val layout: FrameLayout,
    val type: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (type) {
            0 -> {
                from as Cell
                layout as GameView
                val value = animator.animatedValue as Float
                from.x = deltaX * value + startX
                from.y = deltaY * value + startY
                from.positioned = true
                layout.overlayView?.invalidate()
            }
            1 -> {
                from as HexCell
                layout as GameViewHex
                val value = animator.animatedValue as Float
                from.centerX = deltaX * value + startX
                from.centerY = deltaY * value + startY
                from.updateShape()
                layout.layerTop?.invalidate()
            }
            else -> {
                from as TriangleCell
                layout as GameViewTriangle
                val value = animator.animatedValue as Float
                from.centerX = deltaX * value + startX
                from.centerY = deltaY * value + startY
                from.refresh()
                layout.layerTop?.invalidate()
            }
        }
    }
}
