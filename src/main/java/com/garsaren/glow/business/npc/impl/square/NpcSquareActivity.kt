/*
 * Hosts NpcSquareFragment in a ContainerActivity that always shows the back button and the title,
 * and takes the title text from the fragment. The companion start method puts a
 * SquarePageEventParam into the launch intent under a private key.
 */
package com.garsaren.glow.business.npc.impl.square

import android.content.Context
import android.content.Intent
import com.garsaren.glow.business.npc.api.SquarePageEventParam
import com.garsaren.glow.common.ui.activity.ContainerActivity
import unnamed.NpcSquareFragment

class NpcSquareActivity : ContainerActivity<NpcSquareFragment>() {

    override fun createFragment(): NpcSquareFragment {
        return NpcSquareFragment()
    }

    /**
     * Returns the fragment's page name, or an empty string while fragmentRef yields no fragment.
     */
    override val pageName: String
        get() = fragmentRef.get()?.getPageName() ?: ""

    override val showBack: Boolean
        get() = true

    override val showTitle: Boolean
        get() = true

    companion object {

        fun start(context: Context, eventParam: SquarePageEventParam) {
            val intent = Intent(context, NpcSquareActivity::class.java).apply {
                putExtra(EVENT_PARAM_KEY, eventParam)
            }
            context.startActivity(intent)
        }

        private const val EVENT_PARAM_KEY = "EVENT_PARAM"
    }
}
