// Stand-in for the Umeng one-key login SDK's click listener
// (com.umeng.umverify.listener.UMAuthUIControlClickListener), which is not served: clicks on the
// controls of the one-key login page, reported with a code, the page's context and a JSON detail.
package com.umeng.umverify.listener

import android.content.Context

interface UMAuthUIControlClickListener {

    /**
     * A control of the login page was clicked: [code] names it, [json] gives details such as
     * whether the terms box is checked.
     */
    fun onClick(code: String?, context: Context?, json: String?)
}
