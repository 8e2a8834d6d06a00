package unnamed;

/**
 * Ids of the data-binding variables that the binding classes of one group of layouts accept in
 * setVariable and compare in onFieldChange. BR, BR2, BR3 and BR4 share one numbering (each name
 * has the same id in every class that declares it), so an id taken from one of them means the same
 * variable in a binding class that reads another. {@code _all} (0) stands for "every property".
 */
public class BR3 {
    public static final int _all = 0;
    public static final int presenter = 17;
    public static final int viewModel = 24;

    private BR3() {
    }
}
