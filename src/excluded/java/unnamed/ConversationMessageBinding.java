/*
 * Binds an item and an actions object to a layout holding a root frame, an avatar, a bubble and a
 * message text, and of these updates only the avatar. Setters and LiveData changes set bits in
 * mDirtyFlags and request a rebind; executeBindings later takes and clears those bits and redraws
 * what they cover. Bit 0x1 marks the observed bannerAvatarImage LiveData, 0x2 a new item, 0x4 new
 * actions and 0x8 a full invalidate. Avatar clicks reach onItemClick through mCallback1, which
 * reads the actions object at click time.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garsaren.glow.business.conversation.impl.R;
import com.garsaren.glow.common.ui.roundcorner.RoundCornerFrameLayout;
import com.garsaren.glow.common.ui.view.avatar.AvatarView;
import com.garsaren.glow.common.ui.view.daynight.DayNightTextView;

public class ConversationMessageBinding extends AiMessageImageItemBinding implements ClickHandlerSetter.ActionListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views located by id go to these slots of the bindings array; slots 0 and 1 are the bound
        // root and avatar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bubble, 2);
        sViewsWithIds.put(R.id.messageTv, 3);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    // listeners
    @Nullable
    private final BindingCallback mCallback1;
    // dirty flags
    private  long mDirtyFlags = -1L;

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the bannerAvatarImage LiveData registered in executeBindings; any other
        // id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeItemBannerAvatarImage((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemBannerAvatarImage(MutableLiveData<String> ItemBannerAvatarImage, int fieldId) {
        // Only a whole-value change marks bit 0x1; returning true tells the base class that the
        // change needs a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public ConversationMessageBinding(@Nullable  DataBindingComponent bindingComponent, @NonNull  View root) {
        // Four views are mapped: root frame, avatar, bubble and message text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ConversationMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved, for the observed avatar-image LiveData.
        super(bindingComponent, root, 1
            , (RoundCornerFrameLayout) bindings[2]
            , (AvatarView) bindings[1]
            , (DayNightTextView) bindings[3]
            );
        this.avatarView.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandlerSetter(this, 1);
        // invalidate target instances
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x8 instead of OR-ing it in: 0x8 lies inside the 0xb mask and also
                // reattaches the click listener, so it covers every bit that executeBindings acts
                // on.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any unprocessed bit keeps this true until the next executeBindings clears the flags,
            // including 0x4 from setActions, which executeBindings never acts on.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable  Object variable)  {
        boolean variableSet = true;
        // Unknown variable ids return false so the caller can tell that this layout does not
        // declare them.
        if (BR.item == variableId) {
            setItem((AiMessageImageItemBinder.Item) variable);
        }
        else if (BR.actions == variableId) {
            setActions((AiMessageImageItemBinder.Actions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable AiMessageImageItemBinder.Item Item) {
        this.mItem = Item;
        // Bit 0x2 lies inside the 0xb mask, so a new item rebinds the avatar and re-registers the
        // LiveData observer but does not reattach the click listener.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setActions(@Nullable AiMessageImageItemBinder.Actions Actions) {
        this.mActions = Actions;
        // Bit 0x4 is outside both masks in executeBindings, so setting actions alone updates no
        // view; the new value is read only when the avatar is clicked.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.actions);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step, so a change made during binding sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer itemAvatarBgColor = null;
        LiveData<String> itemBannerAvatarImage = null;
        String itemBannerAvatarImageGetValue = null;
        AiMessageImageItemBinder.Item item = mItem;

        // 0xb is 0x1 | 0x2 | 0x8: a LiveData change, a new item or a full invalidate. For example,
        // flags of 0x4 alone give 0x4 & 0xb = 0, so this block is skipped.
        if ((dirtyFlags & 0xbL) != 0) {
                if (item != null) {
                    // read item.bannerAvatarImage
                    itemBannerAvatarImage = item.getBannerAvatarImage();
                    // read item.avatarBgColor
                    itemAvatarBgColor = item.getAvatarBgColor();
                }
                // Called even with a null LiveData, so the observer on a previous item's LiveData
                // is dropped and its changes stop dirtying this binding.
                updateLiveDataRegistration(0, itemBannerAvatarImage);


                if (itemBannerAvatarImage != null) {
                    // read item.bannerAvatarImage.getValue()
                    itemBannerAvatarImageGetValue = itemBannerAvatarImage.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener is set only on a full invalidate, because mCallback1 is created once
            // and reads mActions itself.
            BindingAdapters.setOnSingleClick(this.avatarView, mCallback1);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // With a null item or an empty LiveData, the image and color arguments are passed as
            // null.
            AvatarBindingAdapters.bindAvatar(this.avatarView, itemBannerAvatarImageGetValue, null, itemAvatarBgColor, null, null);
        }
    }
    // callback impls
    @Override
public final void onItemClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // actions != null
        boolean actionsJavaLangObjectNull = false;
        // actions
        AiMessageImageItemBinder.Actions actions = mActions;

        // With null actions the click does nothing.
        actionsJavaLangObjectNull = (actions) != (null);
        if (actionsJavaLangObjectNull) {
            // actions.onAvatarClick()
            actions.onAvatarClick();
        }
    }
}
