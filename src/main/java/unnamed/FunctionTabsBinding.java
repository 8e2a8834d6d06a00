/*
 * Binds a layout with a tab strip and a pager to a TopicSharedViewModel and a
 * ConversationSideFunctionFragment. Setters and the LiveData change handler OR bits into
 * mDirtyFlags and request a rebind; executeBindings then takes and clears those bits under the
 * lock and updates only the views whose bits are set. The view model's loading LiveData drives
 * backgroundImage visibility, and a pass on full invalidation attaches click callbacks whose
 * source ids come back through onItemClick to the fragment. Dirty bits are 0x1 for the loading
 * value, 0x2 for the view model, 0x4 for the fragment and 0x8 for full invalidation.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.garsaren.glow.business.conversation.impl.R;
import com.garsaren.glow.common.ui.tabs.TabLayout;

public class FunctionTabsBinding extends ConversationSideFunctionBinding implements ClickHandlerSetter.ActionListener, ClickCallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewIds;

    static {
        sIncludes = null;
        // Views found only by id go into fixed slots 5 to 7 of the array mapBindings fills, and
        // the constructor casts those slots to Guideline, TabLayout and ViewPager2.
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.guideline, 5);
        sViewIds.put(R.id.tabLayout, 6);
        sViewIds.put(R.id.functionVp, 7);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    private final FrameLayout rootFrame;
    @NonNull
    private final ConstraintLayout containerLayout;
    @NonNull
    private final ImageView imageView;
    @NonNull
    private final TextView textView;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final BindingCallback mCallback6;
    @Nullable
    private final BindingCallback mCallback7;
    @Nullable
    private final BindingCallback mCallback8;

    /**
     * Local field 0 is the loading LiveData registered in executeBindings; any other id is not
     * observed here and returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a BR._all change marks bit 0x1, and returning true tells the base class the binding is
     * now dirty.
     */
    private boolean onChangeLoading(MutableLiveData<Boolean> Loading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public FunctionTabsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array, slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewIds));
    }
    private FunctionTabsBinding(DataBindingComponent bindingComponent, View root0
            , Object[] bindings) {
        // 1 is the number of observed-field slots, used only by the loading LiveData under id 0.
        super(bindingComponent, root0, 1
            , (ImageView) bindings[4]
            , (ViewPager2) bindings[7]
            , (Guideline) bindings[5]
            , (TabLayout) bindings[6]
            );
        // Clearing each tag removes the layout tag the view was located by.
        this.backgroundImage.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.containerLayout = (ConstraintLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.imageView = (ImageView) bindings[2];
        this.imageView.setTag(null);
        this.textView = (TextView) bindings[3];
        this.textView.setTag(null);
        setRootTag(root0);
        // listeners
        mCallback5 = new ClickCallbackListener(this, 1);
        mCallback6 = new ClickHandlerSetter(this, 3);
        mCallback7 = new ClickHandlerSetter(this, 4);
        mCallback8 = new ClickHandlerSetter(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs; 0x8 alone passes both the 0xb and 0x8 checks in
            // executeBindings, so every view is rebound anyway.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id leaves both fields untouched and returns false; a value of the wrong type
        // throws ClassCastException from the cast.
        if (BR.viewModel == variableId) {
            setSideViewModel((TopicSharedViewModel) variable);
        }
        else if (BR.listener == variableId) {
            setFunctionsViewModel((ConversationSideFunctionFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSideViewModel(@Nullable TopicSharedViewModel SideViewModel) {
        this.sideViewModel = SideViewModel;
        synchronized(this) {
            // 0x2 is inside the 0xb mask, so the next pass re-reads loading from the new view
            // model and re-registers it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setFunctionsViewModel(@Nullable ConversationSideFunctionFragment FunctionsViewModel) {
        this.functionsViewModel = FunctionsViewModel;
        synchronized(this) {
            // Bit 0x4 is in no mask in executeBindings, because the click callbacks read
            // functionsViewModel when a click happens; a new fragment needs no view update.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change arriving during this
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<Boolean> sideViewModelLoading = null;
        TopicSharedViewModel sideViewModel = this.sideViewModel;
        boolean sideViewModelLoadingGetValue = false;

        // 0xb is 0x1, 0x2 and 0x8 together: a loading change, a new view model or full
        // invalidation. For example, setSideViewModel alone leaves 0x2, and 0x2 & 0xb is nonzero.
        if ((dirtyFlags & 0xbL) != 0) {


                if (sideViewModel != null) {
                    // read sideViewModel.loading
                    sideViewModelLoading = sideViewModel.getLoading();
                }
            // Moves slot 0 onto the current LiveData, or drops the old observation when there is
            // no view model, so onFieldChange follows the new object.
            updateLiveDataRegistration(0, sideViewModelLoading);


                // read sideViewModel.loading.value
                sideViewModelLoadingGetValue = ViewDataBinding.safeUnbox(sideViewModelLoading != null ? sideViewModelLoading.getValue() : null);
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {
            this.backgroundImage.setVisibility(ViewUtils.visibleOrGone(sideViewModelLoadingGetValue));
        }
        // Listeners attach only on full invalidation, since the callback objects are final and
        // never change.
        if ((dirtyFlags & 0x8L) != 0) {
            BindingAdapters.setOnSingleClick(this.backgroundImage, mCallback7);
            this.rootFrame.setOnClickListener(mCallback5);
            BindingAdapters.setWindowTopInset(this.containerLayout, true);
            BindingAdapters.setOnSingleClick(this.imageView, mCallback8);
            BindingAdapters.setOnSingleClick(this.textView, mCallback6);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                // The fragment is read into a local once, so the null check and the call use the
                // same reference.
                ConversationSideFunctionFragment functionsViewModel = this.functionsViewModel;
                // functionsViewModel != null
                if (functionsViewModel != null) {
                    functionsViewModel.onClickGuide();
                }
                break;
            }
            case 3: {
                ConversationSideFunctionFragment functionsViewModel = this.functionsViewModel;
                // functionsViewModel != null
                if (functionsViewModel != null) {
                    functionsViewModel.onClickGuide();
                }
                break;
            }
            case 4: {
                ConversationSideFunctionFragment functionsViewModel = this.functionsViewModel;
                // functionsViewModel != null
                if (functionsViewModel != null) {
                    functionsViewModel.onClickAdd();
                }
                break;
            }
        }
    }

    // Clicks on the root frame are taken without any action.
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {}
}
