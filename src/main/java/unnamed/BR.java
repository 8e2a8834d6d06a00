package unnamed;

/**
 * Ids of the data-binding variables that the binding classes of one group of layouts accept in
 * setVariable and compare in onFieldChange. BR, BR2, BR3 and BR4 share one numbering (each name
 * has the same id in every class that declares it), so an id taken from one of them means the same
 * variable in a binding class that reads another. {@code _all} (0) stands for "every property".
 */
public class BR {
    public static final int _all = 0;
    /** Same id as {@link #_all}: a change notification for every property of an observable. */
    public static final int all = _all;
    public static final int actions = 2;
    public static final int bottomBarModel = 3;
    public static final int chatInfo = 5;
    public static final int conversationModel = 7;
    public static final int feedData = 9;
    public static final int fragment = 10;
    public static final int item = 12;
    public static final int itemActions = 13;
    public static final int listener = 14;
    public static final int model = 15;
    public static final int presenter = 17;
    public static final int systemImage = 22;
    public static final int viewHolder = 23;
    public static final int viewModel = 24;
    /** The view holder that a list item's layout calls back (after viewModel, as ids 1..24 are taken). */
    public static final int holder = 25;
    public static final int tabVm = 26;
    public static final int vm = 27;

    private BR() {
    }
}
