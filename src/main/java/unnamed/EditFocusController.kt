/*
 * Declares members without bodies for a LiveData focus index, a fragment-scoped attachMultiEdit
 * extension, tagged EditText-to-LiveData binding, a reset, and a focus move that can exclude one
 * EditText.
 */
package unnamed

import android.widget.EditText
import androidx.lifecycle.MutableLiveData

interface EditFocusController {

    val focusIndex: MutableLiveData<Int>

    fun BaseScreenFragment.attachMultiEdit(multiEdt: AvatarDescViews)

    fun bindEditInput(edt: EditText, input: MutableLiveData<CharSequence>, tag: String)

    fun resetEdits()

    fun focusPrevEdt(curEdt: EditText, excludeEdt: EditText? = null)
}
