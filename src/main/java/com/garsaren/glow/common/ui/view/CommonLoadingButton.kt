package com.garsaren.glow.common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import com.garsaren.glow.common.util.R
import unnamed.ContextUtils
import unnamed.ThreadUtils

class CommonLoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val animationRunnable = Runnable {
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.common_loading_anim))
    }

    init {
        val isBlackLoading =
            context.obtainStyledAttributes(attrs, R.styleable.CommonLoadingButton).run {
                getBoolean(R.styleable.CommonLoadingButton_loadingBlack, false).apply {
                    recycle()
                }
            }
        setImageDrawable(
            ContextUtils.getDrawable(
                if (isBlackLoading) R.drawable.common_loading_black_ic
                else R.drawable.common_loading_ic
            )
        )
    }

    /**
     * The spin starts after a 300 ms delay, so loads that finish sooner never show it. A pending
     * start is removed first, so repeated calls never queue two starts.
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            ThreadUtils.getMainHandler().removeCallbacks(animationRunnable)
            ThreadUtils.getMainHandler().postDelayed(animationRunnable, 300)
        } else {
            // Turning loading off also drops a start that is still pending, not just a running
            // animation.
            ThreadUtils.getMainHandler().removeCallbacks(animationRunnable)
            clearAnimation()
        }

    }
}
