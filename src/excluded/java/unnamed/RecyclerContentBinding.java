/*
 * Data binding that shows a list section in a recycler view. The list source supplies the items
 * and the adapter factory supplies the adapter. Setters set bits in mDirtyFlags and request a
 * rebind, and executeBindings then applies only the parts whose bits are set. invalidateAll in the
 * constructor forces the first full pass. No observable fields are watched, so onFieldChange
 * always returns false.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import com.drakeet.multitype.MultiTypeAdapter;

public class RecyclerContentBinding extends BaseRecyclerContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final FrameLayout root;
    // dirty flag: bit 0 list source, bit 1 adapter factory, bit 2 full rebind
    private long mDirtyFlags = -1L;

    public RecyclerContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: slot 0 is the root frame and slot 1 the recycler view. No views are looked up
        // by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private RecyclerContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is the number of observed local fields, so no LiveData or observable registrations
        // exist.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1])
        ;


        // initialize variables
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setter running during this pass leaves its
        // bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List listSourceItems = null;
        MultiTypeAdapter adapterFactoryAdapter = null;
        NpcListAdapter.NpcSection listSource = this.mListSource;
        NpcListAdapter.NpcViewHolder adapterFactory = this.mAdapterFactory;

        // Mask 0x5 is list source or full rebind, and mask 0x6 is adapter factory or full rebind.
        // For example, setListSource alone sets 0x1, so only the items are pushed and the adapter
        // stays as it was.
        if ((dirtyFlags & 0x5L) != 0) {


            if (listSource != null) {
                // read listSource.items
                listSourceItems = listSource.getItems();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {


            if (adapterFactory != null) {
                // read adapterFactory.adapter
                adapterFactoryAdapter = adapterFactory.getAdapter();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A null factory, or one with no adapter, passes null, which removes the recycler
            // view's adapter.
            this.recyclerView.setAdapter(adapterFactoryAdapter);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // A null list source passes null items through to setListData.
            BindingAdapters.setListData(this.recyclerView, listSourceItems);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The full-rebind bit alone matches both masks, so the first pass applies adapter and
            // items together.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The model id carries the list source and the presenter id carries the adapter factory.
        // Any other id returns false.
        if (BR2.model == variableId) {
            setListSource((NpcListAdapter.NpcSection) variable);
        } else if (BR2.presenter == variableId) {
            setAdapterFactory((NpcListAdapter.NpcViewHolder) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setListSource(@Nullable NpcListAdapter.NpcSection ListSource) {
        this.mListSource = ListSource;
        synchronized (this) {
            // Marks only the items for re-reading, via bit 0x1.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR2.model);
        super.requestRebind();
    }

    @Override
    public void setAdapterFactory(@Nullable NpcListAdapter.NpcViewHolder AdapterFactory) {
        this.mAdapterFactory = AdapterFactory;
        synchronized (this) {
            // Marks only the adapter for re-reading, via bit 0x2.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR2.presenter);
        super.requestRebind();
    }
}
