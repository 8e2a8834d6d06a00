/*
 * Runs the NPC search for the text held by the shared input view model, waiting for typing to
 * pause, and pages the results into a list as the user scrolls down. The fields query, nextPage,
 * hasMore and loading are shared by the input observer, the scroll listener and the coroutine each
 * page request starts, and all of them run on the main thread. startSearch resets these fields and
 * clears the list before loadPage asks for page 0. A reply that arrives after the query has
 * changed is thrown away. ResultAdapter drops NPCs whose group id is already shown, so rows
 * appended from later pages keep unique stable ids.
 */
package unnamed

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The results child of [NpcSquareFragment]: searches NPCs (`/npc/api/search_npc`, pages from 0)
 * for the input of the activity-scoped [NonEmptyInputViewModel], 300 ms after typing stops, and
 * loads the next page when the list is scrolled to its end while the server reports more. Blank
 * input empties the list. A tap on a row opens the NPC's page.
 */
class NpcSearchFragment : Fragment(), RefreshableFragment {

    /**
     * Scoped to the activity, so this fragment sees the same instance as the other fragments of
     * that activity.
     */
    private val inputViewModel: NonEmptyInputViewModel by activityViewModels()

    private val resultAdapter = ResultAdapter { openNpc(it) }

    private var statusView: TextView? = null

    private var searchJob: Job? = null

    /** The query whose results are shown, the next page to ask for, and whether one exists. */
    private var query = ""
    private var nextPage = 0
    private var hasMore = false
    /**
     * True while a page request is running, so that scroll events arriving during that time don't
     * start a second request.
     */
    private var loading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        statusView = TextView(context).apply {
            setTextColor(0x99FFFFFF.toInt())
            gravity = Gravity.CENTER
            setPadding(0, 24.dp, 0, 24.dp)
            visibility = View.GONE
        }
        root.addView(statusView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = resultAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // canScrollVertically(1) is false once the list can't move further down, which
                    // means the last row is visible.
                    if (!recyclerView.canScrollVertically(1) && hasMore && !loading) {
                        loadPage(query, nextPage)
                    }
                }
            })
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inputViewModel.input.observe(viewLifecycleOwner) { text ->
            searchJob?.cancel()
            // Each new input cancels the job still waiting in its delay. If "a" and then "ab"
            // arrive within 300 ms, only "ab" is searched.
            searchJob = viewLifecycleOwner.lifecycleScope.launch {
                delay(300)
                startSearch(text.orEmpty())
            }
        }
    }

    override fun onDestroyView() {
        // The fragment outlives its view, so it must not keep the old TextView. showStatus does
        // nothing while this is null.
        statusView = null
        super.onDestroyView()
    }

    override fun refreshSearch() {
        // viewLifecycleOwner throws when there is no view, and loadPage needs it.
        if (view == null) return
        searchJob?.cancel()
        startSearch(inputViewModel.input.value.orEmpty())
    }

    private fun startSearch(text: String) {
        query = text
        nextPage = 0
        hasMore = false
        // Clearing the list at once keeps the old query's rows from showing while the new search
        // runs.
        resultAdapter.submit(emptyList(), append = false)
        if (text.isBlank()) {
            showStatus(null)
            return
        }
        loadPage(text, 0)
    }

    private fun loadPage(text: String, page: Int) {
        loading = true
        if (page == 0) showStatus("Searching…")
        viewLifecycleOwner.lifecycleScope.launch {
            // Page 0 counts as a refresh and any later page as a load-more.
            val mode = if (page == 0) RefreshMode.AUTO_REFRESH else RefreshMode.UP_LOAD_MORE
            val resp = withContext(Dispatchers.IO) {
                // Any exception becomes null, which the code below treats as a failed search.
                runCatching { NpcRepository2.instance.searchNpc(text, mode, page) }.getOrNull()
            }
            // This is reset before the staleness check, so scrolling can load pages again even
            // after a stale reply.
            loading = false
            // A result for an older query is dropped.
            if (text != query) return@launch
            // When a later page fails, no message is shown and nextPage is not advanced. If page 2
            // fails, the next scroll to the end asks for page 2 again.
            if (resp == null || !resp.baseResp.isSuccess()) {
                if (page == 0) showStatus("Search failed. Tap search to retry.")
                return@launch
            }
            val found = resp.npcList.orEmpty()
            // A missing hasMore counts as false, which stops further paging.
            hasMore = resp.hasMore == true
            nextPage = page + 1
            resultAdapter.submit(found, append = page > 0)
            // An empty first page shows a "no match" message. A non-empty one hides the status
            // line.
            if (page == 0) showStatus(if (found.isEmpty()) "No NPC matches \"$text\"." else null)
        }
    }

    private fun showStatus(text: String?) {
        statusView?.apply {
            this.text = text.orEmpty()
            visibility = if (text == null) View.GONE else View.VISIBLE
        }
    }

    private fun openNpc(npc: com.garsaren.glow.common.bean.npc.NpcBean) {
        // The context is null once the fragment is detached, and then the tap is ignored.
        val context = context ?: return
        ServiceLocator.getFirst(NpcRepository3::class.java).openNpcChat(
            context, npc.npcGroupId, DetailPageEventParam(eventPage = "search_result_page", tab = "", entrance = "search")
        )
    }

    /** Result rows: avatar, name and description; ids are the NPC group ids. */
    private class ResultAdapter(
        val onClick: (com.garsaren.glow.common.bean.npc.NpcBean) -> Unit
    ) : RecyclerView.Adapter<ResultAdapter.Holder>() {

        private val items = mutableListOf<com.garsaren.glow.common.bean.npc.NpcBean>()

        init {
            // Stable ids rely on every shown row having a different npcGroupId, which submit
            // enforces.
            setHasStableIds(true)
        }

        /** Replaces the rows, or adds [list] after them (skipping NPCs already shown) when [append]. */
        fun submit(list: List<com.garsaren.glow.common.bean.npc.NpcBean>, append: Boolean) {
            if (!append) items.clear()
            val shown = items.map { it.npcGroupId }.toHashSet()
            // add returns false for an id already in the set, so duplicates inside list are
            // dropped too. With rows {1, 2} shown and a page of {2, 3, 3}, only one row 3 is
            // added.
            items.addAll(list.filter { shown.add(it.npcGroupId) })
            @Suppress("NotifyDataSetChanged")
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun getItemId(position: Int): Long = items[position].npcGroupId

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val context = parent.context
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(16.dp, 10.dp, 16.dp, 10.dp)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            val avatar = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            row.addView(avatar, LinearLayout.LayoutParams(44.dp, 44.dp))
            val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            val name = TextView(context).apply {
                setTextColor(0xFFFFFFFF.toInt())
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                typeface = Typeface.DEFAULT_BOLD
                maxLines = 1
            }
            val desc = TextView(context).apply {
                setTextColor(0x99FFFFFF.toInt())
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                maxLines = 2
            }
            texts.addView(name)
            texts.addView(desc)
            row.addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = 12.dp })
            return Holder(row, avatar, name, desc)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val npc = items[position]
            holder.avatar.loadImage(npc.portrait, circleCrop = true)
            holder.name.text = npc.displayName
            holder.desc.text = npc.desc
            // The description line takes no space when the text is empty.
            holder.desc.visibility = if (npc.desc.isEmpty()) View.GONE else View.VISIBLE
            // The listener is set again on every bind, so a recycled row opens the NPC it
            // currently shows.
            holder.itemView.setOnClickListener { onClick(npc) }
        }

        class Holder(view: View, val avatar: ImageView, val name: TextView, val desc: TextView) :
            RecyclerView.ViewHolder(view)
    }
}
