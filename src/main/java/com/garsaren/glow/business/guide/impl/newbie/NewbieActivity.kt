/*
 * Hosts a NewbieFragment inside a translucent ContainerActivity by supplying the fragment factory
 * and tag the base class uses; callers open it through the companion start method.
 */
package com.garsaren.glow.business.guide.impl.newbie

import android.content.Context
import android.content.Intent

import com.garsaren.glow.common.ui.activity.ContainerActivity

import unnamed.NewbieFragment

class NewbieActivity : ContainerActivity<NewbieFragment>() {

    override val isTranslucent = true

    override val fragmentTag: String? = "NewbieFragment"

    override fun createFragment(): NewbieFragment = NewbieFragment()

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, NewbieActivity::class.java)
            context.startActivity(intent)
        }
    }
}
