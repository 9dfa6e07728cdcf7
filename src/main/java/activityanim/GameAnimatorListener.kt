/*
 * Drives one screen element from each animation frame, choosing the element by the type code given
 * at construction. Codes 0 to 2 treat the target as a game activity and copy the animator's Int
 * value into a progress bar in its binding. Code 3, code 4 and every other code treat it as a game
 * view: they copy a Float value into its rotation and then ask a top layer to redraw.
 */
package activityanim

import android.animation.ValueAnimator
import android.view.KeyEvent
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivity
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityHex
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityTriangle
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameView
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewHex
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewTriangle

class GameAnimatorListener(
    val target: KeyEvent.Callback,
    val type: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The type, the target's class and the animator's value type must all agree, or the casts
        // throw ClassCastException on the first frame.
        when(type) {
            0 -> {
                target as GameActivity
                target.binding.progressBar.progress = animator.animatedValue as Int
            }
            1 -> {
                target as GameActivityHex
                target.binding.previewProgress.progress = animator.animatedValue as Int
            }
            2 -> {
                target as GameActivityTriangle
                target.binding.progressBar.progress = animator.animatedValue as Int
            }
            3 -> {
                target as GameView
                target.rotation = animator.animatedValue as Float
                target.overlayView?.invalidate()
            }
            4 -> {
                target as GameViewHex
                target.rotation = animator.animatedValue as Float
                target.layerTop?.invalidate()
            }
            else -> {
                // Every code outside 0 to 4 lands here, and this view takes the value through
                // rotationAngle rather than rotation.
                target as GameViewTriangle
                target.rotationAngle = animator.animatedValue as Float
                target.layerTop?.invalidate()
            }
        }
    }
}
