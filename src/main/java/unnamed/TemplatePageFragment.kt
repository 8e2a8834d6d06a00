package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter

/**
 * One page of portrait templates inside [UgcAvatarTemplateContainerFragment]: a three-column
 * grid of the templates of page [ARG_POSITION] of the container's template groups. A tap on a
 * template goes to the listener given to [newInstance]; each shown template is tracked as viewed.
 */
class TemplatePageFragment : Fragment() {

    /**
     * Plain field set only by [newInstance], so a page recreated by the system has it null and
     * taps choose nothing.
     */
    private var itemListener: ItemListener? = null

    /** The creation flow's state, for the analytics parameters. */
    private val flowViewModel by activityViewModels<AvatarDescSource>()

    private val position: Int
        get() = arguments?.getInt(ARG_POSITION) ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = GridLayoutManager(inflater.context, COLUMNS)
            val padding = DisplayUtils.dpToPxRounded(9f)
            setPadding(padding, 0, padding, 0)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val groups = (parentFragment as? UgcAvatarTemplateContainerFragment)?.viewModel?.templateGroups?.value
        val adapter = MultiTypeAdapter().apply {
            register(
                TemplateSelectAdapter.TemplateItem::class.java,
                TemplateSelectAdapter(
                    itemListener,
                    { imageView, url -> imageView.loadImage(url, centerCrop = true) },
                    { item -> UgcAnalytics.trackFilterView(item, flowViewModel.eventParams) }
                )
            )
            items = groups?.getOrNull(position).orEmpty()
        }
        (view as RecyclerView).adapter = adapter
    }

    companion object {
        private const val ARG_POSITION = "position"
        private const val COLUMNS = 3

        /** A page showing the templates of group [position]; taps on them go to [listener]. */
        fun newInstance(position: Int, listener: ItemListener?): TemplatePageFragment =
            TemplatePageFragment().apply {
                arguments = bundleOf(ARG_POSITION to position)
                itemListener = listener
            }
    }
}
