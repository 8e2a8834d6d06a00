/*
 * Keeps the home screen's bottom bar in step with its fragment and view model. Each setter records
 * its input as a bit in dirtyFlags and requests a rebind. Later, executeBindings reads and clears
 * those bits under the instance lock. It rewires the click listeners when the fragment changed,
 * and recomputes the selected tab when the view model or its currentTab LiveData changed. That
 * LiveData is registered as local field 0, so its updates come back through onFieldChange as the
 * current-tab bit.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.garsaren.glow.business.home.impl.R;

/**
 * Data binding of home_fragment (written by hand like generated code): the pager that shows the
 * tab pages and the bottom bar with the discovery, conversation, create and mine buttons. The
 * variables are the {@link HomeFragment} (click targets), its {@link HomeViewModel} (the bar marks
 * the button of {@code currentTab} as selected) and the {@link LoadingViewModel}.
 */
public class HomeFragmentBinding extends ViewDataBinding {
    /**
     * These are bit flags in dirtyFlags: one bit for the observed currentTab LiveData, one per
     * variable, and DIRTY_ALL for a full pass. For example, setVm followed by a tab change leaves
     * 0x4 | 0x1 = 0x5.
     */
    private static final long DIRTY_CURRENT_TAB = 0x1L;
    private static final long DIRTY_FRAGMENT = 0x2L;
    private static final long DIRTY_VM = 0x4L;
    private static final long DIRTY_TAB_VM = 0x8L;
    private static final long DIRTY_ALL = 0x10L;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps the ids of views without binding tags to slots in the bindings array. The pager
        // takes slot 5 because slots 0 to 4 hold the root and the four tagged bar buttons.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.homeViewPager, 5);
    }

    /** The pager with one page per home tab. */
    @NonNull public final ViewPager2 viewPager;
    /** Bottom bar: the discovery tab. */
    @NonNull public final TextView homeTabDiscovery;
    /** Bottom bar: the conversation tab. */
    @NonNull public final TextView homeTabConversation;
    /** Bottom bar: the create-NPC button. */
    @NonNull public final TextView homeCreateNpc;
    /** Bottom bar: the mine tab. */
    @NonNull public final TextView homeTabMine;

    @Bindable @Nullable protected HomeFragment fragment;
    @Bindable @Nullable protected HomeViewModel vm;
    @Bindable @Nullable protected LoadingViewModel tabVm;

    /**
     * Starts with all bits set, so the binding counts as pending until the first pass. The
     * constructor then sets it to DIRTY_ALL.
     */
    private long dirtyFlags = -1L;

    public HomeFragmentBinding(@Nullable Object bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a six-slot array from the view tags and sViewsWithIds.
        // A component that is not a DataBindingComponent is passed on as null.
        this(bindingComponent, root, mapBindings(
                bindingComponent instanceof androidx.databinding.DataBindingComponent
                        ? (androidx.databinding.DataBindingComponent) bindingComponent : null,
                root, 6, null, sViewsWithIds));
    }

    private HomeFragmentBinding(Object bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields: only the currentTab LiveData, at index
        // 0.
        super(bindingComponent, root, 1);
        this.homeTabDiscovery = (TextView) bindings[1];
        this.homeTabConversation = (TextView) bindings[2];
        this.homeCreateNpc = (TextView) bindings[3];
        this.homeTabMine = (TextView) bindings[4];
        this.viewPager = (ViewPager2) bindings[5];
        ((View) bindings[0]).setTag(null);
        // Layout tags are cleared once mapping has used them, and setRootTag then stores this
        // binding on the root.
        homeTabDiscovery.setTag(null);
        homeTabConversation.setTag(null);
        homeCreateNpc.setTag(null);
        homeTabMine.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings set the listeners and the selection even if no setter is
        // ever called.
        invalidateAll();
    }

    public void setFragment(@Nullable HomeFragment fragment) {
        this.fragment = fragment;
        // Flags change under the same lock that executeBindings uses to read and clear them, so a
        // bit set during a pass is not lost.
        synchronized (this) {
            dirtyFlags |= DIRTY_FRAGMENT;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Nullable
    public HomeFragment getFragment() {
        return fragment;
    }

    public void setVm(@Nullable HomeViewModel vm) {
        this.vm = vm;
        synchronized (this) {
            dirtyFlags |= DIRTY_VM;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Nullable
    public HomeViewModel getVm() {
        return vm;
    }

    public void setTabVm(@Nullable LoadingViewModel tabVm) {
        this.tabVm = tabVm;
        synchronized (this) {
            dirtyFlags |= DIRTY_TAB_VM;
        }
        notifyPropertyChanged(BR.tabVm);
        super.requestRebind();
    }

    @Nullable
    public LoadingViewModel getTabVm() {
        return tabVm;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Generic callers pass BR ids. It returns false for an id this layout does not declare. A
        // value of the wrong type fails the cast.
        if (variableId == BR.fragment) {
            setFragment((HomeFragment) variable);
        } else if (variableId == BR.vm) {
            setVm((HomeViewModel) variable);
        } else if (variableId == BR.tabVm) {
            setTabVm((LoadingViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field 0 is observed. A LiveData update arrives with BR._all, and returning true
        // asks for a rebind.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= DIRTY_CURRENT_TAB;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // Taking the snapshot and clearing under the lock means a setter running during this
            // pass leaves fresh bits and gets its own rebind.
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        final HomeFragment fragment = this.fragment;
        final HomeViewModel vm = this.vm;
        if ((dirty & (DIRTY_FRAGMENT | DIRTY_ALL)) != 0L) {
            if (fragment != null) {
                // A null fragment removes all four listeners, so the bar stops calling into a
                // fragment that was cleared.
                homeTabDiscovery.setOnClickListener(fragment::onDiscoveryClicked);
                homeTabConversation.setOnClickListener(v -> fragment.onConversationClicked());
                homeCreateNpc.setOnClickListener(v -> fragment.onCreateNpcClicked());
                homeTabMine.setOnClickListener(v -> fragment.onMineClicked());
            } else {
                homeTabDiscovery.setOnClickListener(null);
                homeTabConversation.setOnClickListener(null);
                homeCreateNpc.setOnClickListener(null);
                homeTabMine.setOnClickListener(null);
            }
        }
        if ((dirty & (DIRTY_CURRENT_TAB | DIRTY_VM | DIRTY_ALL)) != 0L) {
            // Moves the observation to the current view model's LiveData, or drops it when there
            // is none. For example, a currentTab holding Tab.Mine selects only homeTabMine. With
            // no view model, tab is null and no button is selected.
            LiveData<Tab> currentTab = vm != null ? vm.getCurrentTab() : null;
            updateLiveDataRegistration(0, currentTab);
            Tab tab = currentTab != null ? currentTab.getValue() : null;
            // homeCreateNpc has no tab, so its selected state is never set here.
            homeTabDiscovery.setSelected(tab == Tab.Discovery);
            homeTabConversation.setSelected(tab == Tab.Conversation);
            homeTabMine.setSelected(tab == Tab.Mine);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites instead of ORing, because DIRTY_ALL alone makes both branches of
            // executeBindings run.
            dirtyFlags = DIRTY_ALL;
        }
        requestRebind();
    }

    /** Inflates home_fragment and binds it. */
    @NonNull
    public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching and added by hand, so bind gets the layout root and not
        // parent, which is what inflate returns when attaching.
        View view = inflater.inflate(R.layout.home_fragment, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds a view inflated from home_fragment (root tagged "layout/home_fragment_0"). */
    @NonNull
    public static HomeFragmentBinding bind(@NonNull View view) {
        // Builds the binding directly with the default component instead of going through a
        // data-binding mapper.
        return new HomeFragmentBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
