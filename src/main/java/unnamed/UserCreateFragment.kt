package unnamed

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.user.impl.R
import com.google.android.material.tabs.TabLayoutMediator

/**
 * My creations (hosted by UserCreateActivity): tabs for my NPCs, my topics and my memories
 * ([MyContentTabAdapter]) with their counts in the tab titles. The arguments carry the counts
 * known to the opener (keys MY_NPC_COUNT_KEY, MY_TOPIC_COUNT_KEY, MY_MEMORY_COUNT_KEY), whether to
 * load them from the server (MY_NEED_LOAD_COUNT_KEY) and the tab to open first (START_TAB_KEY, a
 * [ProfileNavigator.StartTab]).
 */
class UserCreateFragment : BaseScreenFragment() {

    override val layoutId: Int = R.layout.user_create_fragment

    override val viewModel: CreateCountViewModel by viewModels {
        val args = arguments
        CreateCountViewModel.CountViewModelFactory(
            args?.getInt(NPC_COUNT_KEY) ?: 0,
            args?.getInt(TOPIC_COUNT_KEY) ?: 0,
            args?.getInt(MEMORY_COUNT_KEY) ?: 0,
            args?.getBoolean(NEED_LOAD_COUNT_KEY, true) ?: true
        )
    }

    override val viewBinding: UserCreateFragmentBinding
        get() = super.viewBinding as UserCreateFragmentBinding

    override fun bindView(view: View): ViewBinding = UserCreateFragmentBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = MyContentTabAdapter(this, viewModel.npcCount, viewModel.topicCount, viewModel.memoryCount)
        viewBinding.back.setOnClickListener { activity?.finish() }
        viewBinding.pager.offscreenPageLimit = 2
        viewBinding.pager.adapter = adapter
        TabLayoutMediator(viewBinding.tabLayout, viewBinding.pager) { tab, position ->
            tab.text = adapter.items[position].title
        }.attach()
        val index = adapter.items.indexOfFirst { it.tab == startTab() }
        if (index != -1 && savedInstanceState == null) {
            viewBinding.pager.setCurrentItem(index, false)
        }
        observeCount(viewModel.npcCountLive, 0, R.string.my_npc_tab, R.string.tab_npc)
        observeCount(viewModel.topicCountLive, 1, R.string.my_topic_tab, R.string.tab_topic)
        observeCount(viewModel.memoryCountLive, 2, R.string.my_memory_tab, R.string.tab_memory)
    }

    /** Keeps tab [position]'s title in step with [count]: counted when above 0, plain otherwise. */
    private fun observeCount(count: androidx.lifecycle.LiveData<Int>, position: Int, countedRes: Int, plainRes: Int) {
        count.observe(viewLifecycleOwner) { value ->
            viewBinding.tabLayout.getTabAt(position)?.text =
                if (value > 0) getString(countedRes, value) else getString(plainRes)
        }
    }

    @Suppress("DEPRECATION")
    private fun startTab(): ProfileNavigator.StartTab? {
        val args = arguments ?: return null
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getSerializable(START_TAB_KEY, ProfileNavigator.StartTab::class.java)
        } else {
            args.getSerializable(START_TAB_KEY) as? ProfileNavigator.StartTab
        }
    }

    companion object {
        const val NPC_COUNT_KEY = "MY_NPC_COUNT_KEY"
        const val TOPIC_COUNT_KEY = "MY_TOPIC_COUNT_KEY"
        const val MEMORY_COUNT_KEY = "MY_MEMORY_COUNT_KEY"
        const val NEED_LOAD_COUNT_KEY = "MY_NEED_LOAD_COUNT_KEY"
        const val START_TAB_KEY = "START_TAB_KEY"
    }
}
