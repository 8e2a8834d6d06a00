package com.garsaren.glow.common.ui.tabs

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A horizontal row of text tabs with a sliding indicator under the selected one, laid out in a
 * scroll view. In [MODE_FIXED] (the default) tabs share the width equally; in [MODE_SCROLLABLE]
 * each tab wraps its content and the row scrolls. Tabs are created with [newTab] and added with
 * [addTab]; TabLayoutMediator keeps them in step with a ViewPager2. Styling is set in code
 * ([setTabTextColors], [tabTextSize], [indicatorColor], ...); the layout reads no custom
 * attributes.
 */
open class TabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * Receives selection changes. Reselection means a tap on the tab that is already selected.
     */
    interface OnTabSelectedListener {
        fun onTabSelected(tab: Tab)
        fun onTabUnselected(tab: Tab)
        fun onTabReselected(tab: Tab)
    }

    /**
     * One tab: its text, optional icon and tag, and the [view] that shows it. A tab belongs to
     * the layout that created it; [position] is -1 until it is added.
     */
    class Tab internal constructor(val parent: TabLayout) {

        /**
         * The view that shows this tab in the row.
         */
        val view: TabView = TabView(parent.context, this)

        /**
         * Index in the layout, or -1 while the tab is not added.
         */
        var position: Int = INVALID_POSITION
            internal set

        /**
         * Any value the caller wants to keep with the tab.
         */
        var tag: Any? = null

        /**
         * The shown text; setting it updates the view at once.
         */
        var text: CharSequence? = null
            @JvmName("updateText")
            set(value) {
                field = value
                view.update()
            }

        /**
         * An icon shown before the text, or null for none.
         */
        var icon: Drawable? = null
            @JvmName("updateIcon")
            set(value) {
                field = value
                view.update()
            }

        /**
         * Describes the tab for accessibility; defaults to the text.
         */
        var contentDescription: CharSequence? = null
            @JvmName("updateContentDescription")
            set(value) {
                field = value
                view.update()
            }

        /**
         * Sets the text and returns this tab, for chaining.
         */
        fun setText(text: CharSequence?): Tab {
            this.text = text
            return this
        }

        /**
         * Sets the text from a string resource and returns this tab.
         */
        fun setText(resId: Int): Tab = setText(parent.resources.getText(resId))

        /**
         * Sets the icon and returns this tab.
         */
        fun setIcon(icon: Drawable?): Tab {
            this.icon = icon
            return this
        }

        /**
         * Sets the tag and returns this tab.
         */
        fun setTag(tag: Any?): Tab {
            this.tag = tag
            return this
        }

        /**
         * True when this tab is the layout's selected tab.
         */
        val isSelected: Boolean
            get() = position != INVALID_POSITION && parent.selectedTabPosition == position

        /**
         * Selects this tab in its layout; does nothing when it is not added.
         */
        fun select() {
            if (position != INVALID_POSITION) parent.selectTab(this)
        }
    }

    /**
     * The view of one tab: an optional icon and a single-line text, centered. A click selects the
     * tab.
     */
    class TabView internal constructor(context: Context, val tab: Tab) : LinearLayout(context) {

        /**
         * Shows the tab's text; callers may restyle it (letter spacing, font...).
         */
        val textView: TextView = TextView(context).apply {
            maxLines = 1
            isSingleLine = true
            gravity = Gravity.CENTER
            ellipsize = android.text.TextUtils.TruncateAt.END
        }

        /**
         * Shows the tab's icon; gone while the tab has none.
         */
        val iconView: ImageView = ImageView(context).apply { visibility = View.GONE }

        init {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER
            isClickable = true
            isFocusable = true
            addView(iconView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            setOnClickListener { tab.select() }
        }

        internal fun update() {
            textView.text = tab.text
            textView.visibility = if (tab.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            iconView.setImageDrawable(tab.icon)
            iconView.visibility = if (tab.icon == null) View.GONE else View.VISIBLE
            contentDescription = tab.contentDescription ?: tab.text
            tab.parent.styleTabView(this)
        }
    }

    private val tabs = ArrayList<Tab>()
    private val listeners = ArrayList<OnTabSelectedListener>()

    private var selectedTab: Tab? = null

    /**
     * The row that holds the tab views and draws the indicator.
     */
    private val strip = SlidingStrip(context)

    private val density = resources.displayMetrics.density

    /**
     * [MODE_FIXED] or [MODE_SCROLLABLE].
     */
    var tabMode: Int = MODE_FIXED
        set(value) {
            if (field != value) {
                field = value
                tabs.forEach { applyTabLayoutParams(it.view) }
                requestLayout()
            }
        }

    /**
     * Text size of the tabs in sp.
     */
    var tabTextSize: Float = 14f
        set(value) {
            field = value
            tabs.forEach { styleTabView(it.view) }
        }

    /**
     * Whether the selected tab's text is bold.
     */
    var isSelectedTextBold: Boolean = true
        set(value) {
            field = value
            tabs.forEach { styleTabView(it.view) }
        }

    private var textColors: ColorStateList = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
        intArrayOf(Color.BLACK, Color.GRAY)
    )

    /**
     * Indicator colour; transparent hides it.
     */
    var indicatorColor: Int = Color.BLACK
        set(value) {
            field = value
            strip.indicatorPaint.color = value
            strip.invalidate()
        }

    /**
     * Indicator thickness in pixels.
     */
    var indicatorHeight: Int = (2 * resources.displayMetrics.density).toInt()
        set(value) {
            field = value
            strip.invalidate()
        }

    /**
     * Indicator width in pixels; 0 (the default) makes it as wide as the tab's text.
     */
    var indicatorWidth: Int = 0
        set(value) {
            field = value
            strip.invalidate()
        }

    /**
     * Horizontal padding of each tab in pixels.
     */
    var tabPaddingHorizontal: Int = (12 * resources.displayMetrics.density).toInt()
        set(value) {
            field = value
            tabs.forEach { styleTabView(it.view) }
        }

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        addView(strip, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Number of tabs added.
     */
    val tabCount: Int
        get() = tabs.size

    /**
     * Position of the selected tab, or -1 when none is selected.
     */
    val selectedTabPosition: Int
        get() = selectedTab?.position ?: INVALID_POSITION

    /**
     * Creates a tab of this layout that is not added yet.
     */
    fun newTab(): Tab = Tab(this).also { it.view.update() }

    /**
     * Adds [tab] at the end. The first tab added is selected.
     */
    fun addTab(tab: Tab) = addTab(tab, tabs.size, tabs.isEmpty())

    /**
     * Adds [tab] at the end and selects it when [setSelected] is true.
     */
    fun addTab(tab: Tab, setSelected: Boolean) = addTab(tab, tabs.size, setSelected)

    /**
     * Adds [tab] at [position], renumbering the tabs after it, and selects it when [setSelected].
     */
    fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        require(tab.parent === this) { "Tab belongs to a different TabLayout." }
        tabs.add(position, tab)
        renumber()
        applyTabLayoutParams(tab.view)
        strip.addView(tab.view, position)
        tab.view.update()
        if (setSelected) selectTab(tab)
        else if (position < selectedTabPosition) strip.setIndicator(selectedTabPosition, 0f)
    }

    /**
     * Removes every tab; nothing is selected afterwards and no listener is called.
     */
    fun removeAllTabs() {
        strip.removeAllViews()
        tabs.forEach { it.position = INVALID_POSITION }
        tabs.clear()
        selectedTab = null
        strip.setIndicator(INVALID_POSITION, 0f)
    }

    /**
     * Removes the tab at [position]. When it was selected, the tab before it (or the new first
     * tab) is selected.
     */
    fun removeTabAt(position: Int) {
        val removed = tabs.getOrNull(position) ?: return
        val wasSelected = removed === selectedTab
        tabs.removeAt(position)
        strip.removeViewAt(position)
        removed.position = INVALID_POSITION
        renumber()
        if (wasSelected) {
            selectedTab = null
            tabs.getOrNull((position - 1).coerceAtLeast(0))?.let { selectTab(it) }
        } else if (position <= selectedTabPosition) {
            strip.setIndicator(selectedTabPosition, 0f)
        }
    }

    /**
     * The tab at [index], or null when out of range.
     */
    fun getTabAt(index: Int): Tab? = tabs.getOrNull(index)

    fun addOnTabSelectedListener(listener: OnTabSelectedListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeOnTabSelectedListener(listener: OnTabSelectedListener) {
        listeners.remove(listener)
    }

    fun clearOnTabSelectedListeners() {
        listeners.clear()
    }

    /**
     * Selects [tab] and moves the indicator to it.
     */
    fun selectTab(tab: Tab?) = selectTab(tab, true)

    /**
     * Selects [tab] (null clears the selection). When the tab is already selected, listeners get
     * onTabReselected; otherwise the old tab's listeners get onTabUnselected and the new one's
     * onTabSelected. The indicator moves only when [updateIndicator] is true (a pager that drives
     * the indicator itself passes false).
     */
    fun selectTab(tab: Tab?, updateIndicator: Boolean) {
        val current = selectedTab
        if (current === tab) {
            if (current != null) {
                listeners.toList().forEach { it.onTabReselected(current) }
                scrollToTab(current.position)
            }
            return
        }
        val newPosition = tab?.position ?: INVALID_POSITION
        if (updateIndicator && newPosition != INVALID_POSITION) {
            strip.setIndicator(newPosition, 0f)
            scrollToTab(newPosition)
        }
        selectedTab = tab
        updateSelectedViews(newPosition)
        if (current != null) listeners.toList().forEach { it.onTabUnselected(current) }
        if (tab != null) listeners.toList().forEach { it.onTabSelected(tab) }
    }

    /**
     * Places the indicator between [position] and the next tab by [positionOffset] (0..1), as a
     * pager scrolls, and scrolls the row to follow. When [updateSelectedText] is true the text of
     * the tab nearest the indicator is styled as selected.
     */
    @JvmOverloads
    fun setScrollPosition(
        position: Int,
        positionOffset: Float,
        updateSelectedText: Boolean,
        updateIndicatorPosition: Boolean = true
    ) {
        if (position < 0 || position >= tabs.size) return
        if (updateIndicatorPosition) strip.setIndicator(position, positionOffset)
        val target = strip.getChildAt(position) ?: return
        val next = strip.getChildAt(position + 1)
        val scrollX = target.left + (target.width / 2) - width / 2 +
            (((target.width + (next?.width ?: 0)) / 2f) * positionOffset).toInt()
        scrollTo(scrollX.coerceAtLeast(0), 0)
        if (updateSelectedText) {
            updateSelectedViews(if (positionOffset >= 0.5f) position + 1 else position)
        }
    }

    /**
     * Sets the text colours of unselected and selected tabs.
     */
    fun setTabTextColors(normalColor: Int, selectedColor: Int) {
        textColors = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
            intArrayOf(selectedColor, normalColor)
        )
        tabs.forEach { styleTabView(it.view) }
    }

    /**
     * The text colours of the tabs: the selected state is used for the selected tab.
     */
    val tabTextColors: ColorStateList
        get() = textColors

    private fun renumber() {
        tabs.forEachIndexed { index, t -> t.position = index }
    }

    private fun scrollToTab(position: Int) {
        if (position == INVALID_POSITION) return
        if (width == 0 || strip.getChildAt(position)?.width == 0) {
            // Not laid out yet: scroll once the row has a size.
            post { setScrollPosition(position, 0f, false, false) }
        } else {
            setScrollPosition(position, 0f, false, false)
        }
    }

    private fun updateSelectedViews(position: Int) {
        for (i in 0 until strip.childCount) {
            val child = strip.getChildAt(i)
            child.isSelected = i == position
            child.isActivated = i == position
            (child as? TabView)?.let { styleTabView(it) }
        }
    }

    private fun applyTabLayoutParams(view: TabView) {
        view.layoutParams = if (tabMode == MODE_FIXED) {
            LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        } else {
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    internal fun styleTabView(view: TabView) {
        view.setPadding(tabPaddingHorizontal, 0, tabPaddingHorizontal, 0)
        view.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize)
        view.textView.setTextColor(textColors)
        val selected = view.isSelected
        view.textView.isSelected = selected
        view.textView.typeface = if (selected && isSelectedTextBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    /**
     * The tab row; it draws the indicator under the tabs, interpolated between two tabs while a
     * pager scrolls.
     */
    private inner class SlidingStrip(context: Context) : LinearLayout(context) {

        val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }

        private var indicatorPosition = INVALID_POSITION
        private var indicatorOffset = 0f

        init {
            orientation = HORIZONTAL
            setWillNotDraw(false)
        }

        fun setIndicator(position: Int, offset: Float) {
            indicatorPosition = position
            indicatorOffset = offset
            invalidate()
        }

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            super.onLayout(changed, l, t, r, b)
            // Once laid out, the indicator sits under the selected tab unless a pager moved it.
            if (indicatorPosition == INVALID_POSITION && selectedTabPosition != INVALID_POSITION) {
                indicatorPosition = selectedTabPosition
                indicatorOffset = 0f
            }
        }

        private fun indicatorBounds(child: View): Pair<Float, Float> {
            val text = (child as? TabView)?.textView
            val contentWidth = when {
                indicatorWidth > 0 -> indicatorWidth.toFloat()
                text != null && text.visibility == View.VISIBLE && text.width > 0 -> text.width.toFloat()
                else -> (child.width - child.paddingLeft - child.paddingRight).toFloat()
            }
            val center = child.left + child.width / 2f
            return (center - contentWidth / 2f) to (center + contentWidth / 2f)
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val child = getChildAt(indicatorPosition) ?: return
            if (child.width == 0 || indicatorHeight <= 0) return
            var (left, right) = indicatorBounds(child)
            val next = getChildAt(indicatorPosition + 1)
            if (indicatorOffset > 0f && next != null) {
                val (nextLeft, nextRight) = indicatorBounds(next)
                left += (nextLeft - left) * indicatorOffset
                right += (nextRight - right) * indicatorOffset
            }
            val bottom = height.toFloat()
            val radius = indicatorHeight / 2f
            canvas.drawRoundRect(left, bottom - indicatorHeight, right, bottom, radius, radius, indicatorPaint)
        }
    }

    companion object {
        const val INVALID_POSITION = -1

        /**
         * Tabs share the width equally.
         */
        const val MODE_FIXED = 1

        /**
         * Tabs wrap their content and the row scrolls.
         */
        const val MODE_SCROLLABLE = 0
    }
}
