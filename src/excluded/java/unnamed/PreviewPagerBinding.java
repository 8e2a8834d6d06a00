/*
 * Binds an image preview screen, with close, delete and save buttons and a pager, to a fragment
 * that acts as the view model. Button taps go through ClickCallbackListener ids 1 to 3 into
 * onClick and on to the fragment. executeBindings reads the fragment's can-delete LiveData,
 * registers it as observed slot 0 and sets the delete button's alpha from its value. When that
 * LiveData changes, onFieldChange sets a dirty bit and a later pass re-reads it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.garsaren.glow.business.ugc.impl.R;

public class PreviewPagerBinding extends PreviewPagerBindingBase implements ClickCallbackListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // The pager is found by its view id at index 4; no other view has an entry in the id map.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.previewPager, 4);
    }

    /**
     * 0x1 means the observed LiveData changed, 0x2 a new view model and 0x4 a full rebind.
     * executeBindings also sets 0x8 or 0x10 in its local copy.
     */
    private long dirtyFlags = -1L;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener3;
    @Nullable
    private final android.view.View.OnClickListener clickListener1;
    @Nullable
    private final android.view.View.OnClickListener clickListener2;

    // OnClick Listener
    @Override
    public final void onClick(int i, View view) {
        // Id 1 closes, 2 deletes and 3 saves, matching the listeners given to closeButton,
        // deleteButton and saveButton. With a null view model a tap does nothing.
        switch (i) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                ImagePreviewFragment viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.closeSelf();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                ImagePreviewFragment viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onClickDelete();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                ImagePreviewFragment viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.checkPermissionAndSave();
                }
                break;
            }
        }
    }

    public PreviewPagerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }
    private PreviewPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, matching slot 0 used for the LiveData.
        // Indices 1 to 4 are the close button, delete button, save button and pager.
        super(bindingComponent, root, 1
            , (TextView) bindings[2]
            , (ViewPager2) bindings[4]
            , (TextView) bindings[3]
            , (ImageView) bindings[1]
            );
        this.deleteButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.saveButton.setTag(null);
        this.closeButton.setTag(null);
        setRootTag(root);
        // listeners
        clickListener3 = new ClickCallbackListener(this, 3);
        clickListener1 = new ClickCallbackListener(this, 1);
        clickListener2 = new ClickCallbackListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The fragment is set through the callback variable id; any other id returns false.
        if (BR2.callback == variableId) {
            setViewModel((ImagePreviewFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ImagePreviewFragment ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR2.callback);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field, so any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onViewModelChange((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChange(LiveData<Boolean> ViewModel, int fieldId) {
        switch (fieldId) {
            // LiveData changes arrive as BR2._all. Marking 0x1 and returning true asks for a
            // rebind that re-reads the value.
            case BR2._all: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.getCanDeleteLiveData()
        LiveData<Boolean> viewModelCanDeleteLiveData = null;
        // viewModel
        ImagePreviewFragment viewModel = this.viewModel;
        // viewModel.getCanDeleteLiveData().getValue()
        Boolean viewModelCanDeleteLiveDataGetValue = null;
        // safeUnbox(viewModel.getCanDeleteLiveData().getValue())
        boolean viewModelCanDeleteLiveDataGetValueJavaLangBooleanBoolean0 = false;
        float viewModelCanDeleteLiveDataGetValueViewAndroidDatabindingAlpha = 0;

        if ((dirtyFlags & 0x7L) != 0) {
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelCanDeleteLiveData = viewModel.getCanDeleteLiveData();
            }
            // Runs even when the LiveData is null, so slot 0 follows the current view model's
            // LiveData, or is cleared when there is none.
            updateLiveDataRegistration(0, viewModelCanDeleteLiveData);

            if (viewModelCanDeleteLiveData != null) {
                // read viewModel.getCanDeleteLiveData().getValue()
                viewModelCanDeleteLiveDataGetValue = viewModelCanDeleteLiveData.getValue();
            }
            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getCanDeleteLiveData().getValue())
            viewModelCanDeleteLiveDataGetValueJavaLangBooleanBoolean0 = ViewDataBinding.safeUnbox(viewModelCanDeleteLiveDataGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelCanDeleteLiveDataGetValueJavaLangBooleanBoolean0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


            // Example: a value of true gives alpha 1.0, while false or null gives 0.34. The click
            // listener stays attached either way, so onClickDelete still runs on a dimmed button.
            viewModelCanDeleteLiveDataGetValueViewAndroidDatabindingAlpha = viewModelCanDeleteLiveDataGetValueJavaLangBooleanBoolean0 ? 1.0f : 0.34f;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // setAlpha exists only from API level 11, hence the check on the build SDK.
            if (getBuildSdkInt() >= 11) {

                    this.deleteButton.setAlpha(viewModelCanDeleteLiveDataGetValueViewAndroidDatabindingAlpha);
            }
        }
        // Listeners never change after construction, so they are set only on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {

            this.deleteButton.setOnClickListener(clickListener2);
            this.saveButton.setOnClickListener(clickListener3);
            this.closeButton.setOnClickListener(clickListener1);
        }
    }
}
