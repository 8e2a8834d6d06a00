package unnamed

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

/**
 * The chat lists of the NPC chat page: one [ThemedChatListFragment] per chat mode of
 * [NpcChatViewModel.modeItems] in the page's pager. The pager follows
 * [NpcChatViewModel.chatMode], and swiping to a page selects its mode.
 */
class ChatListRegistrar : ChatListHost {

    override fun NpcChatFragment.registerChatList() {
        val page = this
        val modes = page.viewModel.modeItems.map { it.mode }
        val pager = page.viewBinding.chatTabVp
        pager.adapter = object : FragmentStateAdapter(page) {
            override fun getItemCount(): Int = modes.size

            override fun createFragment(position: Int): Fragment =
                ThemedChatListFragment.newInstance(modes[position])
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val mode = modes[position]
                if (page.viewModel.chatMode.value != mode) page.viewModel.setChatMode(mode)
            }
        })
        page.viewModel.chatMode.observe(page.viewLifecycleOwner) { mode ->
            val index = modes.indexOf(mode)
            if (index >= 0 && pager.currentItem != index) pager.setCurrentItem(index, false)
        }
    }
}
