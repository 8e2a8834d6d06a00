/*
 * Callback that receives the chosen TemplateSelectAdapter.TemplateItem.
 */
package unnamed

interface ItemListener {
    fun onItemChosen(item: TemplateSelectAdapter.TemplateItem)
}
