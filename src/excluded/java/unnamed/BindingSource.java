/*
 * Marker interface that adds nothing to the BaseCallbacks it extends.
 */
package unnamed;

public interface BindingSource extends BaseCallbacks {

}
