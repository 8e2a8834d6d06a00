/*
 * Declares a content node that holds indexed items and can copy itself.
 */
package unnamed;

import java.util.List;

public interface ContentList extends ContentNode {
    public ContentList copyList();

    public Item getItem(int index);

    public void addItem(Item item);

    public List<?> getItems();
}
