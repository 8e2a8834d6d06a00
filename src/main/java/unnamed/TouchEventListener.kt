/*
 * Callback receiving a motion event and returning a Boolean result.
 */
package unnamed

import android.view.MotionEvent

interface TouchEventListener {
  fun onTouchEvent(event: MotionEvent): Boolean
}
