/*
 * Combines selection and connection with a read-only list of topic items.
 */
package unnamed

interface TopicItemSource: Selectable, Connectable  {
    val items: List<TopicItemInfo>
}
