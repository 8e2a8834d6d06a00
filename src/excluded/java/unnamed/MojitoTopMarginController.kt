/*
 * Places a cover view at the top centre of a FrameLayout and moves its top margin while the
 * content is dragged. createItemView must run first. It sets baseMargin, inflates the view with
 * its click handler and starts it hidden. onStateChanged then decides whether the view shows, and
 * the offset and visibility callbacks do nothing while it is GONE.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import net.mikaelzero.mojito.R
import kotlin.math.roundToInt

class MojitoTopMarginController(val topMargin: Float = 0f) : ViewStateListener {

    private var baseMargin: Int = 0
    /**
     * Starts at 0 because baseMargin is only set later, in createItemView.
     */
    private var currentMargin = baseMargin
    var targetView: View? = null

    private fun onTargetClick(mojitoFragment: IMojitoFragment, v: View) {
        mojitoFragment.seeTargetImage()
    }


    /**
     * On the initial call the view shows only when visible is false, and any later state change
     * hides it.
     */
    override fun onStateChanged(visible: Boolean, initView: Boolean) {
        if (initView) {
            if (visible) {
                targetView?.visibility = View.GONE
            } else {
                targetView?.visibility = View.VISIBLE
            }
        } else {
            targetView?.visibility = View.GONE
        }
    }

    override fun onOffsetChanged(currentOffset: Float, currentY: Float) {
        targetView?.apply {
            if (this.visibility == View.GONE) return
            val targetLayoutParams = this.layoutParams as FrameLayout.LayoutParams
            // The view moves up by a sixth of the drag distance, so with baseMargin 100 and
            // currentY 60 the margin becomes 90.
            currentMargin = (baseMargin - currentY / 6f).roundToInt()
            // A negative currentY would push the view below its resting place, so the margin is
            // capped at baseMargin; for example -60 gives 110, which becomes 100.
            if (currentMargin > baseMargin) {
                currentMargin = baseMargin
            }
            targetLayoutParams.topMargin = currentMargin
            targetView?.layoutParams = targetLayoutParams
        }
    }

    override fun onVisibilityChanged(scaleDragRatio: Boolean, animatedClose: Boolean) {
        targetView?.apply {
            if (this.visibility == View.GONE) return
            // Without scaleDragRatio both ends are 0, so the animator holds the margin at 0 for
            // 300 ms.
            val fromY = if (scaleDragRatio) currentMargin else 0
            val toY = if (scaleDragRatio) baseMargin else 0
            if (animatedClose) {
                targetView?.visibility = View.GONE
            } else {
                val topLayoutParams = targetView!!.layoutParams as FrameLayout.LayoutParams
                ValueAnimator.ofInt(fromY, toY).run {
                    addUpdateListener {
                        topLayoutParams.topMargin = animatedValue as Int
                        targetView?.layoutParams = topLayoutParams
                    }
                    addListener( EmptyAnimatorListener())
                    setDuration(300).start()
                }
            }
        }
    }

    override fun createItemView(mojitoView: IMojitoFragment, replaceView: Boolean): View? {
        if (replaceView) {
            return null
        }
        // baseMargin is the dp value of topMargin converted to px plus the status bar height, and
        // hostFragment must be non-null here.
        baseMargin = dp2px(mojitoView.hostFragment()?.context, topMargin) + mojitoView.hostFragment()!!.statusBarHeight()

        targetView = LayoutInflater.from(mojitoView.hostFragment()?.context).inflate(R.layout.default_target_cover_layout, null).run { this }
        val coverButTV = targetView?.findViewById<TextView>(R.id.seeTargetImageTv)

        if (targetView == null) {
            return null
        }

        //实现顶部居中
        val TargetLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        TargetLayoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        TargetLayoutParams.topMargin = baseMargin
        targetView!!.layoutParams = TargetLayoutParams

        //点击效果
        coverButTV?.let {
            it.setOnClickListener { v -> onTargetClick(mojitoView, v) }
        }

        // The view stays hidden until onStateChanged makes it visible.
        targetView!!.visibility = View.GONE
        return targetView!!
    }

    class EmptyAnimatorListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
        }

    }
}
