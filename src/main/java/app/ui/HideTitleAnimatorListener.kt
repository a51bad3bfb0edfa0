/*
 * When the animation ends, hides the title container and stores showTitle = false in the view's
 * preferences. The other callbacks do nothing.
 */
package app.ui

import android.animation.Animator
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import com.jalvenex.tubeprinter.ui.component.EditSettingView

class HideTitleAnimatorListener internal constructor(private val view: EditSettingView) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        view.titleContainer.visibility = View.GONE
        // apply() writes in the background, so the flag persists without blocking the UI thread.
        view.settings.edit().putBoolean("showTitle", false).apply()
        val parentView = view.getParent() as ViewGroup
        TransitionManager.beginDelayedTransition(parentView)
    }

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}
}
