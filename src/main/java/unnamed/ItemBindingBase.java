package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaren.glow.business.conversation.impl.R;
import com.garsaren.glow.business.conversation.ui.multi_select.pick.MultiSelectConversationFragment;

/**
 * Binding of conversation_multi_select, the multi-select page of a chat: the background, the
 * message list, the top bar (close, title, memory info, jump to oldest/latest), the selection tip,
 * the watermark, the scroll-to-latest button and the bottom bar (one main button, or the
 * create/share pair on the create-stuff page). Clicks go to the bound
 * {@link MultiSelectConversationFragment}; texts and visibility come from the bound
 * {@link MultiSelectConversationViewModel}.
 */
public class ItemBindingBase extends ViewDataBinding implements ClickCallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /** Background picture of the NPC, loaded by the fragment. */
    @NonNull
    public final ImageView bgIv;
    @NonNull
    public final TextView closeTv;
    @NonNull
    public final TextView titleTv;
    @NonNull
    public final TextView infoTv;
    @NonNull
    public final TextView timeOrderTv;
    @NonNull
    public final TextView tipTv;
    /** The message list. */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView watermarkTv;
    @NonNull
    public final TextView scrollBottomTv;
    @NonNull
    public final TextView hintTv;
    /** The main bottom button (confirm, or share as a long image); it shrinks while pressed. */
    @NonNull
    public final TextView scaleView;
    @NonNull
    public final LinearLayout twoButtonBar;
    @NonNull
    public final TextView moreTv;
    @NonNull
    public final TextView selectTv;

    @Nullable
    private MultiSelectConversationFragment mFragment;
    @Nullable
    private MultiSelectConversationViewModel mViewModel;

    // bit 0: title text, bit 1: tip text, bit 2: scroll-to-bottom visibility, bit 3: view model,
    // bit 4: fragment, bit 5: full rebind
    private long dirtyFlags = -1L;

    public ItemBindingBase(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slots 1..14 the views tagged binding_1..binding_14.
        this(component, view, ViewDataBinding.mapBindings(component, view, 15, INCLUDES, sViewsWithIds));
    }

    private ItemBindingBase(DataBindingComponent component, View root, Object[] bindings) {
        // Three observed LiveData: title, tip and scroll-to-bottom visibility.
        super(component, root, 3);
        this.bgIv = (ImageView) bindings[1];
        this.closeTv = (TextView) bindings[2];
        this.titleTv = (TextView) bindings[3];
        this.infoTv = (TextView) bindings[4];
        this.timeOrderTv = (TextView) bindings[5];
        this.tipTv = (TextView) bindings[6];
        this.recyclerView = (RecyclerView) bindings[7];
        this.watermarkTv = (TextView) bindings[8];
        this.scrollBottomTv = (TextView) bindings[9];
        this.hintTv = (TextView) bindings[10];
        this.scaleView = (TextView) bindings[11];
        this.twoButtonBar = (LinearLayout) bindings[12];
        this.moreTv = (TextView) bindings[13];
        this.selectTv = (TextView) bindings[14];
        ((View) bindings[0]).setTag(null);
        for (int i = 1; i < 15; i++) {
            ((View) bindings[i]).setTag(null);
        }
        this.setRootTag(root);
        this.invalidateAll();
    }

    @NonNull
    public static ItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return bind(inflater.inflate(R.layout.conversation_multi_select, parent, attachToParent));
    }

    @NonNull
    public static ItemBindingBase inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view must have been inflated from conversation_multi_select. Builds the binding
     * directly, so it works without a data-binding mapper entry.
     */
    @NonNull
    public static ItemBindingBase bind(@NonNull View view) {
        return new ItemBindingBase(DataBindingUtil.getDefaultComponent(), view);
    }

    /** Sets the page that receives the clicks. */
    public void setFragment(@Nullable MultiSelectConversationFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            this.dirtyFlags |= 16L;
        }
        super.requestRebind();
    }

    @Nullable
    public MultiSelectConversationFragment getFragment() {
        return mFragment;
    }

    /** Sets the view model whose texts and states the views show. */
    public void setViewModel(@Nullable MultiSelectConversationViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        super.requestRebind();
    }

    @Nullable
    public MultiSelectConversationViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.fragment == variableId) {
            this.setFragment((MultiSelectConversationFragment) variable);
            return true;
        }
        if (BR.viewModel == variableId) {
            this.setViewModel((MultiSelectConversationViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field i (0..2) maps to dirty bit 1 << i.
        if (localFieldId < 0 || localFieldId > 2 || fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MultiSelectConversationViewModel viewModel = this.mViewModel;

        // The observed LiveData are re-registered whenever the view model changes.
        if ((dirty & (1L | 8L | 32L)) != 0L) {
            LiveData<String> title = viewModel != null ? viewModel.getTitleText() : null;
            this.updateLiveDataRegistration(0, title);
            TextViewBindingAdapter.setText(this.titleTv, title != null ? title.getValue() : null);
        }
        if ((dirty & (2L | 8L | 32L)) != 0L) {
            LiveData<String> tip = viewModel != null ? viewModel.getTipText() : null;
            this.updateLiveDataRegistration(1, tip);
            TextViewBindingAdapter.setText(this.tipTv, tip != null ? tip.getValue() : null);
        }
        if ((dirty & (4L | 8L | 32L)) != 0L) {
            LiveData<Boolean> scrollVisible = viewModel != null ? viewModel.getScrollToBottomVisibleLiveData() : null;
            this.updateLiveDataRegistration(2, scrollVisible);
            boolean visible = scrollVisible != null && Boolean.TRUE.equals(scrollVisible.getValue());
            this.scrollBottomTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if ((dirty & (8L | 32L)) != 0L && viewModel != null) {
            boolean createStuff = viewModel.isCreateStuff();
            boolean longImage = viewModel.getParam().getType() == ConversationCreateType.CREATE_LONG_IMAGE;
            // The create-stuff page has a title with the memory count, an info button and the
            // two-button bar; every other page has the single main button.
            this.titleTv.setVisibility(createStuff ? View.VISIBLE : View.GONE);
            this.titleTv.setTextColor(viewModel.getTitleColor());
            this.infoTv.setVisibility(createStuff ? View.VISIBLE : View.GONE);
            this.twoButtonBar.setVisibility(createStuff ? View.VISIBLE : View.GONE);
            this.scaleView.setVisibility(createStuff ? View.GONE : View.VISIBLE);
            this.scaleView.setText(longImage ? this.scaleView.getResources().getString(R.string.multi_select_share)
                    : viewModel.getConfirmText());
            String hint = viewModel.getHintText();
            this.hintTv.setText(hint);
            this.hintTv.setVisibility(hint.isEmpty() ? View.GONE : View.VISIBLE);
            String watermark = viewModel.getWatermarkText();
            this.watermarkTv.setText(watermark);
            this.watermarkTv.setVisibility(watermark.isEmpty() ? View.GONE : View.VISIBLE);
            this.recyclerView.setPadding(this.recyclerView.getPaddingLeft(), this.recyclerView.getPaddingTop(),
                    this.recyclerView.getPaddingRight(), viewModel.getBottomPadding());
        }
        if ((dirty & (16L | 32L)) != 0L) {
            MultiSelectConversationFragment fragment = this.mFragment;
            this.recyclerView.setAdapter(fragment != null ? fragment.getAdapter() : null);
        }
        // Listeners are attached on a full rebind; they read the fragment at click time.
        if ((dirty & 32L) != 0L) {
            this.closeTv.setOnClickListener(new ClickCallbackListener(this, 1));
            this.infoTv.setOnClickListener(new ClickCallbackListener(this, 2));
            this.timeOrderTv.setOnClickListener(new ClickCallbackListener(this, 3));
            this.scrollBottomTv.setOnClickListener(new ClickCallbackListener(this, 4));
            this.scaleView.setOnClickListener(new ClickCallbackListener(this, 5));
            this.moreTv.setOnClickListener(new ClickCallbackListener(this, 6));
            this.selectTv.setOnClickListener(new ClickCallbackListener(this, 7));
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        MultiSelectConversationFragment fragment = this.mFragment;
        if (fragment == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                fragment.closeSelf();
                break;
            case 2:
                fragment.showMemoryInfo();
                break;
            case 3:
                fragment.showTimeOrderDialog();
                break;
            case 4:
                if (this.mViewModel != null) {
                    this.mViewModel.onFragmentReady(fragment);
                }
                break;
            case 5:
                // The long-image page shares the selection; the memory pages confirm it.
                if (this.mViewModel != null
                        && this.mViewModel.getParam().getType() == ConversationCreateType.CREATE_LONG_IMAGE) {
                    fragment.onShareClicked();
                } else {
                    fragment.onOneButtonClick();
                }
                break;
            case 6:
                fragment.onMoreClicked();
                break;
            case 7:
                fragment.onSelectClicked();
                break;
            default:
                break;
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
            this.dirtyFlags = 32L;
        }
        this.requestRebind();
    }
}
