/*
 * Grows the listed cells one after another as a wave, then, past a threshold, advances the view's
 * animationProgress and plays a sound. On each frame, cell i scales from 0 to full size over 200
 * units, starting at i times 50. All three branches share this timing and differ only in board
 * shape. Type 0 takes Point entries that index the square grid and sizes them by cellSize. Type 1
 * takes numeric indexes into the hex tiles and sizes them by tileSize. Any other type does the
 * same for triangle tiles, using iconSize as the radius. Two drawing layers are invalidated at the
 * end of every frame.
 */
package app.puzzle.gesture

import android.animation.ValueAnimator
import android.graphics.Point
import android.widget.FrameLayout
import app.billing.MoveType
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameView
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewHex
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewTriangle
import feedback.ColorResources

class PointsWaveAnimator(
    val points: ArrayList<*>,
    val layout: FrameLayout,
    val threshold: Float,
    val type: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator:ValueAnimator) {
        when (type) {
            0 -> {
                layout as GameView
                val value = animator.animatedValue as Float
                for (i in points.indices) {
                    val delay = i * 50.0f
                    // For example, cell 3 starts at 150, so at value 250 it is (250 - 150) / 200 =
                    // 0.5 of cellSize.
                    val size = when {
                        value < delay -> 0f
                        value > delay + 200.0f -> 1f
                        else -> (value - delay) / 200.0f
                    }.let { it * layout.cellSize }
                    (points[i] as Point).let { point ->
                        val cell = layout.grid[point.x][point.y]
                        // A cell is written only when its size differs from the stored one, so
                        // settled cells are not flagged again.
                        if (size != cell.size) {
                            cell.size = size
                            cell.positioned = true
                        }
                    }
                }
                if (value > threshold) {
                    // animationProgress is still 0 or below only on the first frame past the
                    // threshold, so the sound plays once per crossing; dropping back below the
                    // threshold resets it to 0, which allows a replay.
                    if (layout.animationProgress <= 0f) {
                        ColorResources.play(layout.context, MoveType.CABLE)
                    }
                    // Rises by 1 per 500 units past the threshold; for example, threshold 1000 and
                    // value 1250 give 0.5. It is not capped at 1.
                    layout.animationProgress = (value - threshold) / 500.0f
                } else {
                    layout.animationProgress = 0f
                }
                layout.cellView?.invalidate()
                layout.overlayView?.invalidate()
            }
            1 -> {
                layout as GameViewHex
                val value = animator.animatedValue as Float
                for (i in points.indices) {
                    val delay = i * 50.0f
                    val size = when {
                        value < delay -> 0.0f
                        value > delay + 200.0f -> 1.0f
                        else -> (value - delay) / 200.0f
                    }.let { it * layout.tileSize }
                    (points[i] as Number).toInt().let { index->
                        val cell = layout.tiles[index]
                        // Tiles whose size is unchanged skip updateShape.
                        if (size != cell.size) {
                            cell.size = size
                            cell.updateShape()
                        }
                    }
                }
                if (value > threshold) {
                    if (layout.animationProgress <= 0f) {
                        ColorResources.play(layout.context, MoveType.CABLE)
                    }
                    layout.animationProgress = (value - threshold) / 500.0f
                } else {
                    layout.animationProgress = 0f
                }
                layout.layerMiddle?.invalidate()
                layout.layerTop?.invalidate()
            }
            else -> {
                layout as GameViewTriangle
                val value = animator.animatedValue as Float
                for (i in points.indices) {
                    val delay = i * 50.0f
                    val radius = when {
                        value < delay -> 0.0f
                        value > delay + 200.0f -> 1.0f
                        else -> (value - delay) / 200.0f
                    }.let {
                        it * layout.iconSize
                    }
                    (points[i] as Number).toInt().let { index->
                        val cell = layout.tiles[index]
                        if (radius != cell.radius) {
                            cell.radius = radius
                            cell.refresh()
                        }
                    }
                }
                if (value > threshold) {
                    if (layout.animationProgress <= 0f) {
                        ColorResources.play(layout.context, MoveType.CABLE)
                    }
                    layout.animationProgress = (value - threshold) / 500.0f
                } else {
                    layout.animationProgress = 0f
                }
                layout.layerMiddle?.invalidate()
                layout.layerTop?.invalidate()
            }
        }
    }
}
