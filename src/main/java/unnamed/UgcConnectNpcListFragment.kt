package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.ugc.impl.R

/**
 * The list of the user's own NPCs inside [UgcConnectNpcBottomSheetFragment]. It reads the topic id
 * and the selected NPC id from its arguments (the sheet's own arguments), hands the tapped NPC to
 * the sheet's [NpcInfoViewModel.npc], and after each successful refresh reports the rows' height
 * in px through [NpcInfoViewModel.counter], so the sheet can fit its height to the list.
 */
class UgcConnectNpcListFragment : Fragment(R.layout.ugc_connect_npc_list_fragment) {

    /** The sheet's view model; this fragment must be a child of the sheet. */
    private val sheetViewModel by viewModels<NpcInfoViewModel>({ requireParentFragment() })

    private val viewModel by viewModels<UgcConnectNpcListViewModel> {
        UgcConnectNpcListViewModel.Factory(
            topicId = argumentLong(UgcConnectNpcBottomSheetFragment.TOPIC_ID_KEY),
            selectedNpcId = argumentLong(UgcConnectNpcBottomSheetFragment.NPC_ID_KEY),
        )
    }

    /** The long stored under [key], or null when the arguments don't hold it. */
    private fun argumentLong(key: String): Long? =
        arguments?.takeIf { it.containsKey(key) }?.getLong(key)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = viewModel.adapter
        adapter.register(NpcConnectAdapter.NpcConnectItem::class.java, NpcConnectAdapter { npc ->
            sheetViewModel.npc.value = npc
        })
        view.findViewById<RecyclerView>(R.id.ugcConnectNpcRv).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            if (state == PagedListViewModel.LoadState.REFRESH_SUCCESS) {
                val rows = adapter.items.count { it is NpcConnectAdapter.NpcConnectItem }
                sheetViewModel.counter.value = rows * DisplayUtils.intDpToPx(ROW_HEIGHT_DP)
            }
        }
        // A recreated view keeps the rows already loaded by the view model.
        if (!viewModel.loadFinished) {
            viewModel.refresh(first = true)
        }
    }

    private companion object {
        /** Height of one ugc_connect_npc_item row. */
        const val ROW_HEIGHT_DP = 62
    }
}
