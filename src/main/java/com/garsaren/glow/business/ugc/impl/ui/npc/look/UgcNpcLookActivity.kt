package com.garsaren.glow.business.ugc.impl.ui.npc.look

import android.content.Context
import android.content.Intent
import com.garsaren.glow.common.ui.activity.ContainerActivity
import unnamed.NpcLookFragment

/**
 * Page that makes a new look (portrait) for an existing NPC. Opened through the navigator's
 * result contract, it finishes with RESULT_OK and the new avatar under "DATA".
 */
class UgcNpcLookActivity : ContainerActivity<NpcLookFragment>() {

    companion object {
        /**
         * Opens the look page with no NPC extras; a non-activity [context] gets a new task.
         */
        fun launch(context: Context) {
            val intent = Intent(context, UgcNpcLookActivity::class.java)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override val isTranslucent = true
    override val pageName: String = "npc_look_page"

    /** The fragment reads the NPC from this activity's intent. */
    override fun createFragment(): NpcLookFragment = NpcLookFragment()

    /**
     * The crop screen is started from this activity (ImageEditor), so its result arrives here;
     * it goes on to the page, which takes crop results. Other results take the usual way.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val page = fragmentRef.get()
        if (page != null && page.handleActivityResult(page, requestCode, resultCode, data)) return
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
    }
}
