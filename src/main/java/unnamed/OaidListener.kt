/*
 * Forwards each OAID the Umeng SDK reports, including null, to `PrivacyController`.
 */
package unnamed

import com.umeng.commonsdk.listener.OnGetOaidListener

object OaidListener : OnGetOaidListener {
    override fun onGetOaid(oaid: String?) {
        PrivacyController.onOaidUpdated(oaid)
    }
}
