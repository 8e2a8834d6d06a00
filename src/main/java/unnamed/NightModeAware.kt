/*
 * Contract for a view helper that sets itself up from attributes and exposes night mode as a flag
 * and as LiveData.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LiveData

interface NightModeAware<T: View> {

    val isNightMode: Boolean

    val nightModeLiveData: LiveData<Boolean>

    fun init(view: T, context: Context, attrs: AttributeSet?)

    fun setIsNightMode(isNightMode: Boolean)
}
