package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.drakeet.multitype.MultiTypeAdapter
import com.garsaren.glow.common.ui.list.component.RefreshDelegate
import com.garsaren.glow.common.ui.list.component.RefreshViewDelegate
import com.garsaren.glow.common.ui.view.ListSkeletonView

/**
 * Base of the paged list pages (NPC lists, topic lists, memory lists, notices...). A subclass
 * names its layout in [layoutId], its [PagedListViewModel] in [viewModel], binds the inflated view
 * in [createBinding] and registers its item binders in [setupAdapter]. The base then
 * - puts the view model's adapter into the layout's first RecyclerView ([recyclerView]),
 * - loads the first page once (at the first onViewCreated, or at the first onResume when
 *   [isLazyLoad]),
 * - wires pull-to-refresh and load-more of the layout's SmartRefreshLayout (through
 *   [RefreshViewDelegate]),
 * - shows [skeletonView] over the list while the view model's loadingState is a LoadingState,
 * - shows [emptyState] for the view model's footer item and a retry row when loading failed
 *   offline.
 */
abstract class BaseFragment : Fragment(), RefreshDelegate by RefreshViewDelegate() {

    /**
     * Layout of the page; 0 or less gives an empty View (for pages that build their views in
     * [createBinding]).
     */
    abstract val layoutId: Int

    /**
     * The list's view model; its adapter is shown in [recyclerView].
     */
    abstract val viewModel: PagedListViewModel

    /**
     * Creates the binding of the page's freshly inflated view; called once per view.
     */
    abstract fun createBinding(view: View): ViewBinding

    private var viewBinding: ViewBinding? = null

    /**
     * The binding made by [createBinding]. Reading it outside the view's lifetime (before
     * onViewCreated or after onDestroyView) throws IllegalStateException.
     */
    open val binding: ViewBinding
        get() = viewBinding ?: throw IllegalStateException("${javaClass.simpleName}: binding read outside the view's lifetime")

    private var listView: RecyclerView? = null

    /**
     * The first RecyclerView of the page's view (searched breadth-first), or null without a view
     * or without a list.
     */
    val recyclerView: RecyclerView?
        get() {
            val root = view ?: return null
            listView?.let { return it }
            return findRecyclerView(root).also { listView = it }
        }

    /**
     * Skeleton drawn over the list during the first load; null shows none.
     */
    open val skeletonView: ListSkeletonView? = null

    /**
     * False turns the skeleton off even when [skeletonView] is given.
     */
    open val isSkeletonEnabled: Boolean = true

    /**
     * Binder of the row shown when the list is empty (the view model's footer item,
     * BaseItemAdapter.AdapterItem). By default an empty row.
     */
    open val emptyState: BaseItemAdapter by lazy { BaseItemAdapter() }

    /**
     * Binder of the row that the view model puts at the end once the last page is loaded
     * (its moreItem, a NoMoreItem). By default a plain row.
     */
    open val noMoreView: PagingSource by lazy { PagingSource() }

    /**
     * Whether the page is shown in night colours; the refresh header/footer and the retry row
     * follow it.
     */
    open val isNightModeEnabled: Boolean = false

    /**
     * Same as [isNightModeEnabled], for callers that ask it as a function.
     */
    fun isNightMode(): Boolean = isNightModeEnabled

    /**
     * When true the first page is loaded at the first onResume instead of at onViewCreated, so a
     * page that is created but not shown (a pager tab) loads nothing.
     */
    open val isLazyLoad: Boolean = false

    /**
     * Wall-clock time (ms) of the page's latest onResume; now minus this is how long the page has
     * been shown.
     */
    var elapsedTime: Long = 0L
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delegate follows every new view lifecycle by itself, so registering once is enough.
        registerRefreshView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return if (layoutId > 0) {
            inflater.inflate(layoutId, container, false)
        } else {
            View(inflater.context)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView = null
        val created = createBinding(view)
        viewBinding = created
        (created as? ViewDataBinding)?.let {
            if (it.lifecycleOwner == null) it.lifecycleOwner = viewLifecycleOwner
        }
        initViews(view, savedInstanceState)
        observeSkeleton()
        if (!isLazyLoad) loadFirstPage()
    }

    /**
     * Sets up the list: registers the binders ([setupAdapter]) into the view model's adapter and
     * shows it in [recyclerView] (with a vertical LinearLayoutManager when the layout sets none).
     * Subclasses that override it must call super first.
     */
    open fun initViews(view: View, savedInstanceState: Bundle?) {
        val adapter = viewModel.adapter
        setupAdapter(adapter)
        recyclerView?.let {
            if (it.layoutManager == null) {
                it.layoutManager = LinearLayoutManager(it.context)
            }
            if (it.adapter !== adapter) it.adapter = adapter
        }
    }

    /**
     * Registers the item binders of the list. The base registers [emptyState] for the footer item,
     * [noMoreView] for the no-more row and the offline retry row; subclasses call super, then
     * register their own items.
     */
    open fun setupAdapter(adapter: MultiTypeAdapter) {
        adapter.register(BaseItemAdapter.AdapterItem::class.java, emptyState)
        adapter.register(NoMoreItem::class.java, noMoreView)
        adapter.register(
            EmptyStateItem.EmptyStateModel::class.java,
            EmptyStateItem(isNightMode = isNightModeEnabled) { viewModel.refresh(true) }
        )
    }

    /**
     * True once the view model has finished a load, successful or not.
     */
    open fun hasLoaded(): Boolean = viewModel.loadFinished

    /**
     * Scrolls to the top and loads the list again from its first page, showing the skeleton.
     */
    open fun reloadData() {
        recyclerView?.scrollToPosition(0)
        viewModel.refresh(true)
    }

    override fun onResume() {
        super.onResume()
        elapsedTime = System.currentTimeMillis()
        if (isLazyLoad) loadFirstPage()
    }

    override fun onDestroyView() {
        hideSkeleton()
        recyclerView?.adapter = null
        listView = null
        viewBinding = null
        super.onDestroyView()
    }

    /**
     * Starts the first load unless the view model has loaded or is loading already (as after the
     * view is recreated from the back stack).
     */
    private fun loadFirstPage() {
        if (!viewModel.loadFinished && viewModel.loadState.value == PagedListViewModel.LoadState.IDLE) {
            viewModel.refresh(true)
        }
    }

    private fun observeSkeleton() {
        viewModel.loadingState.observe(viewLifecycleOwner) { state ->
            if (state is LoadingState) showSkeleton() else hideSkeleton()
        }
    }

    /**
     * Adds the skeleton on top of the page's root while the list is still empty. Roots that are
     * the list itself (or not a ViewGroup) get no skeleton.
     */
    private fun showSkeleton() {
        if (!isSkeletonEnabled) return
        val skeleton = skeletonView ?: return
        val root = view as? ViewGroup ?: return
        if (root is RecyclerView || viewModel.adapter.itemCount > 0) return
        if (skeleton.parent !== root) {
            (skeleton.parent as? ViewGroup)?.removeView(skeleton)
            root.addView(skeleton, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        // The skeleton starts where the list's content starts.
        recyclerView?.let { list ->
            skeleton.translationY = list.top.toFloat()
            skeleton.setPadding(skeleton.paddingLeft, list.paddingTop, skeleton.paddingRight, skeleton.paddingBottom)
        }
        skeleton.visibility = View.VISIBLE
        skeleton.startAnimation()
    }

    private fun hideSkeleton() {
        val skeleton = skeletonView ?: return
        skeleton.cancelAnimation()
        (skeleton.parent as? ViewGroup)?.removeView(skeleton)
    }

    private fun findRecyclerView(root: View): RecyclerView? {
        val queue = ArrayDeque<View>()
        queue.add(root)
        while (queue.isNotEmpty()) {
            val v = queue.removeFirst()
            if (v is RecyclerView) return v
            if (v is ViewGroup) {
                for (i in 0 until v.childCount) queue.add(v.getChildAt(i))
            }
        }
        return null
    }
}
