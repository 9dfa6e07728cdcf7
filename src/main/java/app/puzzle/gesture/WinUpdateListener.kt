package app.puzzle.gesture

import android.animation.ValueAnimator
import android.widget.FrameLayout
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewHex
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewTriangle

/**
 * The hex and triangle boards' counterpart of FadeAnimator types 0 and 1, over tile indexes:
 * type 0 is the win wave, any other type shrinks the tiles away after a level. The view is a
 * GameViewHex or a GameViewTriangle.
 */
class WinUpdateListener(
    val target: ArrayList<Int>,
    val view: FrameLayout,
    val type: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        // Exactly one of these is non-null; any other view type fails at the !! below.
        val hex = view as? GameViewHex
        val triangle = view as? GameViewTriangle
        for (i in target.indices) {
            val index = target[i]
            if (type == 0) {
                // Each tile lags 20 units behind the one before it and takes 1000 units, its tint
                // falling to half and rising back to full.
                val delay = i * 20.0f
                val level = when {
                    value < delay -> 0.0f
                    value > delay + 1000.0f -> 1.0f
                    else -> (value - delay) / 1000.0f
                }
                // The tint falls from 255 to about 127 at level 0.5, then rises back: level 0.25
                // and level 0.75 both give 191.
                val alpha = (if (level < 0.5f) 255f - 255f * level else 255f * level).toInt()
                if (hex != null) hex.tiles[index].alpha = alpha else triangle!!.tiles[index].alpha = alpha
            } else {
                // After 500 units each tile lags 50 units behind the one before it and shrinks
                // to nothing over 200 units.
                val delay = i * 50.0f + 500.0f
                // For example the fourth tile (i = 3) shrinks between 650 and 850, staying full
                // before and gone after.
                val fraction = when {
                    value < delay -> 1.0f
                    value > delay + 200.0f -> 0.0f
                    else -> 1 - (value - delay) / 200.0f
                }
                if (hex != null) {
                    val tile = hex.tiles[index]
                    // The shape is rebuilt only when the size changes, so waiting or vanished
                    // tiles cost nothing.
                    if (fraction * hex.tileSize != tile.size) {
                        tile.size = fraction * hex.tileSize
                        tile.updateShape()
                    }
                } else {
                    val tile = triangle!!.tiles[index]
                    if (fraction * triangle.iconSize != tile.radius) {
                        tile.radius = fraction * triangle.iconSize
                        tile.refresh()
                    }
                }
            }
        }
        // This falls from 1 to 0 over the first 500 units, e.g. 0.5 at 250, and stays 0 after;
        // type 0 does not use it.
        val progress = if (value <= 500.0f) (1 - (value / 500.0f)) else 0f
        when {
            // The wave changes only tints, so only the bottom layer is redrawn.
            type == 0 && hex != null -> hex.layerBottom?.invalidate()
            type == 0 -> triangle!!.layerBottom?.invalidate()
            hex != null -> {
                hex.animationProgress = progress
                hex.layerMiddle?.invalidate()
                hex.layerTop?.invalidate()
            }
            else -> {
                triangle!!.animationProgress = progress
                triangle.layerMiddle?.invalidate()
                triangle.layerTop?.invalidate()
            }
        }
    }
}
