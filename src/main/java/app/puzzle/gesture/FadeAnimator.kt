/*
 * Applies per-frame visual changes to a list of grid cells, staggering the effect by each cell's
 * index. Type 0 makes each listed cell dim and then brighten again. Type 1 shrinks each cell to
 * nothing while fading the view's animationProgress out. Any other type only redraws the parent of
 * a container view.
 */
package app.puzzle.gesture

import android.animation.ValueAnimator
import android.graphics.Point
import android.view.View
import container.ContainerOwner
import listener.ContainerUpdateListener
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameView

class FadeAnimator(
    val target: Any,
    val view: View,
    val type: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (type) {
            0 -> {
                target as ArrayList<Point>
                view as GameView
                val value = animator.animatedValue as Float
                for (i in target.indices) {
                    // Cell i starts 20 units after cell i-1, and its level then rises from 0 to 1
                    // over the next 1000 units.
                    val delay = i * 20.0f
                    (when {
                        value < delay -> 0.0f
                        value > delay + 1000.0f -> 1.0f
                        else -> (value - delay) / 1000.0f
                    }).let { alphaLevel ->
                        val alpha = if (alphaLevel < 0.5f) {
                            // Alpha falls from 255 to about 128 over the first half and climbs
                            // back to 255 over the second half; for example, levels 0.25 and 0.75
                            // both give 191.
                            255f - 255f * alphaLevel
                        } else {
                            255f * alphaLevel
                        }.toInt()
                        //Set alpha to cell by index. Each cell has its own alpha
                        target[i].let { point ->
                            view.grid[point.x][point.y].alpha = alpha
                        }
                    }
                }
                view.backgroundView?.invalidate()
            }
            1 -> {
                target as ArrayList<Point>
                view as GameView
                val value = animator.animatedValue as Float
                for (i in target.indices) {
                    // Shrinking starts only after 500 units, then 50 units apart per cell, and
                    // lasts 200 units; for example, cell 2 starts at 600 and is at half cellSize
                    // when the value is 700.
                    val delay = i * 50.0f + 500.0f
                    val fraction = when {
                        value < delay -> {
                            1.0f
                        }
                        value > delay + 200.0f -> {
                            0.0f
                        }
                        else -> {
                            1 - (value - delay) / 200.0f
                        }
                    }
                    val scale = fraction * view.cellSize
                    target[i].let { point ->
                        view.grid[point.x][point.y].let {
                            // Only cells whose size actually changed are flagged as positioned.
                            if (scale != it.size) {
                                it.size = scale
                                it.positioned = true
                            }
                        }
                    }
                }
                // Falls linearly from 1 to 0 during the first 500 units, before any cell starts
                // shrinking.
                view.animationProgress = if (value <= 500.0f) (1 - (value / 500.0f)) else 0f
                view.cellView?.invalidate()
                view.overlayView?.invalidate()
            }
            else -> {
                // Reached for every type other than 0 and 1, so target must be a
                // ContainerUpdateListener whose owner is a ContainerOwner.
                val parent =
                    ((target as ContainerUpdateListener).owner as ContainerOwner).containerView.parent as View
                parent.invalidate()
            }
        }
    }
}
