/*
 * Binds an ItemState and an ItemActions to a conversation header row: avatar, gender icon, three
 * texts, a selection overlay view and an included origin-tag binding. Setters record dirty bits
 * under the object lock and request a rebind. executeBindings takes and clears those bits in one
 * step, then rewrites only the groups of views whose inputs changed. Clicks arrive through two
 * listener objects, built in the constructor, that hold this binding and a source id.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.garsaren.glow.common.bean.npc.NpcBaseBean;
import com.garsaren.glow.common.ui.roundcorner.RoundCornerConstraintLayout;
import com.garsaren.glow.common.ui.view.avatar.AvatarView;
import com.garsaren.glow.common.util.R;

public class ConversationHeaderBinding extends ItemBindingBase implements ClickCallbackListener.ClickCallback, ClickHandlerSetter.ActionListener  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight binding slots: slot 0, the root, includes common_origin_tag_layout, whose binding
        // lands in slot 7, and no extra views are looked up by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"common_origin_tag_layout"},
            new int[] {7},
            new int[] {R.layout.common_origin_tag_layout});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RoundCornerConstraintLayout mboundView0;
    @NonNull
    private final View mboundView6;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final BindingCallback mCallback3;

    public ConversationHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of eight that the private constructor unpacks by index, so
        // those indices must match the include table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ConversationHeaderBinding(DataBindingComponent bindingComponent, View root
        , Object[] bindings) {
        // The slots reach the superclass in its parameter order, not slot order, so the order of
        // this argument list decides which view each superclass field gets.
        super(bindingComponent, root, 1
            , (AvatarView) bindings[1]
            , (ImageView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (CommonOriginTagLayoutBinding) bindings[7]
            );
        this.avatar.setTag(null);
        this.genderIcon.setTag(null);
        this.mboundView0 = (RoundCornerConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (View) bindings[6];
        this.mboundView6.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.nameText.setTag(null);
        setContainedBinding(this.originTag);
        setRootTag(root);
        // listeners
        mCallback5 = new ClickCallbackListener(this, 2);
        mCallback3 = new ClickHandlerSetter(this, 1);
        // Runs last so that the first executeBindings applies both the view-model block and the
        // one-time listener block.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, replacing the all-ones start value and any earlier
                // bits. Because the 0xa mask includes 0x8, this one bit forces both blocks in
                // executeBindings.
                mDirtyFlags = 0x8L;
        }
        originTag.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work counts if this binding has any dirty bit or the included origin-tag
            // binding has its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (originTag.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for any other id, so the caller can tell that the variable is not part of
        // this layout.
        if (BR.viewModel == variableId) {
            setViewModel((ConversationItemViewModel.ItemState) variable);
        }
        else if (BR.itemActions == variableId) {
            setItemActions((ConversationItemViewModel.ItemActions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ConversationItemViewModel.ItemState ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setItemActions(@Nullable ConversationItemViewModel.ItemActions ItemActions) {
        this.mItemActions = ItemActions;
        synchronized(this) {
            // No block in executeBindings tests 0x4. onClick reads mItemActions when the click
            // arrives, so new actions take effect without rewriting any view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.itemActions);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        originTag.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included origin tag; any other id is reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeState((CommonOriginTagLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeState(CommonOriginTagLayoutBinding State, int fieldId) {
        // Only a BR._all change sets 0x1. That bit alone rewrites none of this binding's views,
        // but executeBindingsOn(originTag) still runs.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock means a setter that runs during this pass sets its
        // bit again and gets another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsCreatedByMe = false;
        ConversationItemViewModel.ItemState viewModel = mViewModel;
        SpannableStringBuilder viewModelTitle = null;
        SpannableStringBuilder viewModelSubtitle = null;
        boolean isFemale = false;
        Drawable temp = null;
        boolean viewModelIsSelecting = false;
        String viewModelName = null;
        String viewModelAvatar = null;
        int viewModelGender = 0;
        NpcBaseBean viewModelNpcBaseInfo = null;

        // 0xa covers the view-model bit 0x2 and the full-invalidate bit 0x8.
        if ((dirtyFlags & 0xaL) != 0) {
            // With a null view model or null npc info, the defaults remain: null texts and avatar,
            // visibleOrGone(false) for the overlay, and gender 0.
            if (viewModel != null) {
                // read viewModel.isSelecting
                viewModelIsSelecting = viewModel.isSelecting();
                // read viewModel.isCreatedByMe
                viewModelIsCreatedByMe = viewModel.isCreatedByMe();
                // read viewModel.subtitle
                viewModelSubtitle = viewModel.getSubtitle();
                // read viewModel.npcBaseInfo
                viewModelNpcBaseInfo = viewModel.getNpcBaseInfo();
                // read viewModel.title
                viewModelTitle = viewModel.getTitle();
            }


                if (viewModelNpcBaseInfo != null) {
                    // read viewModel.npcBaseInfo.gender
                    viewModelGender = viewModelNpcBaseInfo.getGender();
                    // read viewModel.npcBaseInfo.name
                    viewModelName = viewModelNpcBaseInfo.getName();
                    // read viewModel.npcBaseInfo.portrait
                    viewModelAvatar = viewModelNpcBaseInfo.getPortrait();
                }


                // gender 2 is female
                isFemale = viewModelGender == 2;
                // Gender 2 picks the female drawable; any other value, including 1 or the default
                // 0, picks the male one.
                if ((dirtyFlags & 0xaL) != 0) {
                    if(isFemale) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // The drawable is resolved from the gender icon's own context on each pass through
                // this block.
                temp = AppCompatResources.getDrawable(genderIcon.getContext(), isFemale ? com.garsaren.glow.business.conversation.impl.R.drawable.common_female_color_ic : com.garsaren.glow.business.conversation.impl.R.drawable.common_male_color_ic);
            }
        if ((dirtyFlags & 0xaL) != 0) {
            AvatarBindingAdapters.bindAvatar(this.avatar, viewModelAvatar, null, null, null, null);
            ImageViewBindingAdapter.setImageDrawable(this.genderIcon, temp);
            this.mboundView6.setVisibility(ViewUtils.visibleOrGone(viewModelIsSelecting));
            TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
            TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitle);
            TextViewBindingAdapter.setText(this.nameText, viewModelName);
            this.originTag.setIsCreatedByMe(viewModelIsCreatedByMe);
        }
        // Only invalidateAll sets 0x8, so the click listeners and the fixed CreatedByMe origin are
        // applied then, not on every view-model change.
        if ((dirtyFlags & 0x8L) != 0) {
            BindingAdapters.setOnSingleClick(this.mboundView0, this.mCallback3);
            this.mboundView6.setOnClickListener(mCallback5);
            this.originTag.setOrigin(NpcOrigin.CreatedByMe);
        }
        // The included binding executes last, after this pass has made its setIsCreatedByMe and
        // setOrigin calls on it.
        executeBindingsOn(originTag);
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // Copying the field to a local keeps the null check and the call on the same reference.
        // sourceId and the view are ignored, so any source that reaches here calls onItemClick on
        // the current actions, and a null ItemActions does nothing.
        ConversationItemViewModel.ItemActions itemActions = mItemActions;
        // itemActions != null
        boolean itemActionsJavaLangObjectNull = false;



        itemActionsJavaLangObjectNull = (itemActions) != (null);
        if (itemActionsJavaLangObjectNull) {


            itemActions.onItemClick();
        }
    }
    @Override
    public final void onItemClick(int sourceId , View callbackArg_0) {
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): originTag
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): itemActions
        flag 3 (0x8L): null
        flag 4 (0x10L): gender is not female
        flag 5 (0x20L): gender is female
        flag mapping end*/
}
