/*
 * Binds the voice step's tone list and submit button to an AvatarDescSource and sends the back and
 * submit taps to a UgcNpcStep3Fragment. The views come from the tagged slots that mapBindings
 * finds. The two observed live data, the tone items and hasContentLive, set dirty bits that
 * executeBindings tests, so each pass redoes only the parts whose inputs changed. The handler
 * supplies the adapter: until one is set the list stays empty, and rows already in the view model
 * appear once it arrives.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.garsaren.glow.business.ugc.impl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding of ugc_npc_step3_fragment, the voice step: lists the flow's tone rows with the page's
 * adapter, enables the submit button only while the rows hold an unsubmitted choice, and forwards
 * the back and submit taps to the page.
 */
public class UgcNpcStep3FragmentBinding extends ViewDataBinding {

    /**
     * There are no included layouts and no views found by id alone: mapBindings finds every view
     * through its binding tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final TextView ugcNpcStep3BackTv;
    /** Scrolls the step's content. */
    @NonNull
    public final ScrollView ugcNpcStep3Sv;
    /** The content inside [ugcNpcStep3Sv]. */
    @NonNull
    public final LinearLayout ugcNpcStep3Lyt;
    @NonNull
    public final RecyclerView ugcNpcStep3ToneRv;
    @NonNull
    public final TextView ugcNpcStep3SubmitTv;
    @NonNull
    private final LinearLayout rootLayout;

    @Nullable
    private UgcNpcStep3Fragment mHandler;
    @Nullable
    private AvatarDescSource mViewModel;

    // bit 0: toneItems changed, bit 1: hasContentLive changed, bit 2: handler, bit 3: view model,
    // bit 4: full rebind
    private long dirtyFlags = -1L;

    public UgcNpcStep3FragmentBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slots 1..5 the views tagged binding_1..binding_5.
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, INCLUDES, sViewsWithIds));
    }

    private UgcNpcStep3FragmentBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 2);
        this.rootLayout = (LinearLayout) bindings[0];
        this.ugcNpcStep3BackTv = (TextView) bindings[1];
        this.ugcNpcStep3Sv = (ScrollView) bindings[2];
        this.ugcNpcStep3Lyt = (LinearLayout) bindings[3];
        this.ugcNpcStep3ToneRv = (RecyclerView) bindings[4];
        this.ugcNpcStep3SubmitTv = (TextView) bindings[5];
        // The binding tags are cleared once the views are mapped.
        this.rootLayout.setTag(null);
        this.ugcNpcStep3BackTv.setTag(null);
        this.ugcNpcStep3Sv.setTag(null);
        this.ugcNpcStep3Lyt.setTag(null);
        this.ugcNpcStep3ToneRv.setTag(null);
        this.ugcNpcStep3SubmitTv.setTag(null);
        // The layout manager is set once here; executeBindings only swaps the adapter.
        this.ugcNpcStep3ToneRv.setLayoutManager(new LinearLayoutManager(root.getContext()));
        // The listeners read mHandler at tap time, so taps before setHandler do nothing.
        this.ugcNpcStep3BackTv.setOnClickListener(v -> {
            UgcNpcStep3Fragment handler = mHandler;
            if (handler != null) handler.onBackClick();
        });
        this.ugcNpcStep3SubmitTv.setOnClickListener(v -> {
            UgcNpcStep3Fragment handler = mHandler;
            if (handler != null) handler.onSubmitClick();
        });
        this.setRootTag(root);
        this.invalidateAll();
    }

    @NonNull
    public static UgcNpcStep3FragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return bind(inflater.inflate(R.layout.ugc_npc_step3_fragment, parent, attachToParent));
    }

    /**
     * The view must have been inflated from ugc_npc_step3_fragment. Builds the binding directly, so
     * it works without a data-binding mapper entry.
     */
    @NonNull
    public static UgcNpcStep3FragmentBinding bind(@NonNull View view) {
        return new UgcNpcStep3FragmentBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    /** Sets the page that gets the taps and supplies the list's adapter. */
    public void setHandler(@Nullable UgcNpcStep3Fragment handler) {
        this.mHandler = handler;
        synchronized (this) {
            // Bit 2 makes the next pass attach the handler's adapter and refill it.
            this.dirtyFlags |= 0x4L;
        }
        this.requestRebind();
    }

    @Nullable
    public UgcNpcStep3Fragment getHandler() {
        return mHandler;
    }

    /** Sets the flow's view model whose tone rows are shown. */
    public void setViewModel(@Nullable AvatarDescSource viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 3 redoes the adapter, the rows and the submit state for the new view model.
            this.dirtyFlags |= 0x8L;
        }
        this.requestRebind();
    }

    @Nullable
    public AvatarDescSource getViewModel() {
        return mViewModel;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // The flags are copied and cleared together under the lock, so a change that arrives
            // during the pass marks a fresh bit for the next pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        UgcNpcStep3Fragment handler = mHandler;
        AvatarDescSource viewModel = mViewModel;
        MutableLiveData<List<ToneAdapter.ToneItem>> items = viewModel != null ? viewModel.getToneItems() : null;
        MutableLiveData<Boolean> hasContent = viewModel != null ? viewModel.getHasContentLive() : null;
        updateLiveDataRegistration(0, items);
        updateLiveDataRegistration(1, hasContent);
        MultiTypeAdapter adapter = handler != null ? handler.getAdapter() : null;
        // 0x1C covers the handler, the view model and a full rebind; the adapter is set only when
        // it differs from the one already attached.
        if ((flags & 0x1CL) != 0 && adapter != null && ugcNpcStep3ToneRv.getAdapter() != adapter) {
            ugcNpcStep3ToneRv.setAdapter(adapter);
        }
        // 0x1D adds bit 0, so new tone items alone refill the rows. For example, flags 0x1 refill
        // the list but skip the adapter and submit steps. The rows are copied into a new list, and
        // a null value shows no rows.
        if ((flags & 0x1DL) != 0 && adapter != null) {
            List<ToneAdapter.ToneItem> list = items != null ? items.getValue() : null;
            adapter.setItems(list != null ? new ArrayList<Object>(list) : new ArrayList<Object>());
            adapter.notifyDataSetChanged();
        }
        // 0x1A covers hasContentLive, the view model and a full rebind; null counts as false, so
        // the button stays disabled at alpha 0.4 until the live data holds true.
        if ((flags & 0x1AL) != 0) {
            Boolean value = hasContent != null ? hasContent.getValue() : null;
            boolean enabled = value != null && value;
            ugcNpcStep3SubmitTv.setEnabled(enabled);
            ugcNpcStep3SubmitTv.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-rebind bit, which every mask tested in executeBindings includes.
            this.dirtyFlags = 0x10L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the two observed live data mark bits: 0 for the tone items and 1 for
        // hasContentLive.
        if (localFieldId != 0 && localFieldId != 1) return false;
        synchronized (this) {
            this.dirtyFlags |= (1L << localFieldId);
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variables are set through setHandler and setViewModel only.
        return false;
    }
}
