package app.puzzle.gesture

import android.animation.ValueAnimator
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewTriangle

/**
 * The triangle board's counterpart of FadeAnimator types 0 and 1, over tile indexes: type 0 is
 * the win wave, any other type shrinks the tiles away after a level.
 */
class WinUpdateListener(
    val target: ArrayList<Int>,
    val view: GameViewTriangle,
    val type: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        if (type == 0) {
            for (i in target.indices) {
                // Each tile lags 20 units behind the one before it and takes 1000 units, its tint
                // falling to half and rising back to full.
                val overLoad = i * 20.0f
                val level = when {
                    value < overLoad -> 0.0f
                    value > overLoad + 1000.0f -> 1.0f
                    else -> (value - overLoad) / 1000.0f
                }
                view.tiles[target[i]].alpha = (if (level < 0.5f) 255f - 255f * level else 255f * level).toInt()
            }
            view.layerBottom?.invalidate()
        } else {
            for (i in target.indices) {
                // After 500 units each tile lags 50 units behind the one before it and shrinks
                // to nothing over 200 units.
                val overLoad = i * 50.0f + 500.0f
                val x = when {
                    value < overLoad -> 1.0f
                    value > overLoad + 200.0f -> 0.0f
                    else -> 1 - (value - overLoad) / 200.0f
                }
                val tile = view.tiles[target[i]]
                if (x * view.iconSize != tile.radius) {
                    tile.radius = x * view.iconSize
                    tile.refresh()
                }
            }
            view.animationProgress = if (value <= 500.0f) (1 - (value / 500.0f)) else 0f
            view.layerMiddle?.invalidate()
            view.layerTop?.invalidate()
        }
    }
}
