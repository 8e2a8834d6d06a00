/*
 * Keeps the loading row's views in step with its two variables and the two LiveData values they
 * expose. The setters store a variable, set its dirty bit and request a rebind; a LiveData change
 * reaches onFieldChange, which sets its slot's bit. executeBindings then takes and clears all bits
 * under the lock and refreshes only the views whose bits are set.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.garsaren.glow.common.ui.roundcorner.RoundCornerFrameLayout;
import com.garsaren.glow.common.ui.view.avatar.AvatarView;
import com.garsaren.glow.common.ui.view.daynight.DayNightTextView;

/**
 * Binding of conversation_ai_message_loading_item (the NPC's "typing" row): the avatar shows
 * messageInfo's avatar URL and opens the NPC through authorInfo when tapped, the name row shows the
 * NPC's name, and the bubble shows the animated waiting text (messageInfo.combinedText). Observed
 * LiveData slots: 0 the waiting text, 1 the avatar URL. Dirty bits: 0x1, 0x2 the slots,
 * 0x4 messageInfo, 0x8 authorInfo, 0x10 full rebind.
 */
public class ConversationAiMessageLoadingItemBinding2 extends ConversationAiMessageLoadingItemBinding {

    private long mDirtyFlags = -1L;

    public ConversationAiMessageLoadingItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills five slots: 0 is the root and 1 to 4 are the views handed to the
        // superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ConversationAiMessageLoadingItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of LiveData slots this binding can observe.
        super(bindingComponent, root, 2,
                (AvatarView) bindings[1],
                (DayNightTextView) bindings[2],
                (RoundCornerFrameLayout) bindings[3],
                (DayNightTextView) bindings[4]);
        // Clears the binding tags of the root and the four views once they have been mapped.
        for (int i = 0; i <= 4; i++) {
            ((View) bindings[i]).setTag(null);
        }
        setRootTag(root);
        // The listener is set once and reads mAuthorInfo at tap time, so later setAuthorInfo calls
        // take effect without re-wiring; a tap does nothing while it is null.
        this.avatar.setOnClickListener(v -> {
            LoadingMessageAdapter.LoadingViewHolder holder = mAuthorInfo;
            if (holder != null) {
                holder.openNpcDetail();
            }
        });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits rather than adding to them, since 0x10 alone makes
            // executeBindings refresh all three views.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /** The variables are set through their typed setters; no BR id names them. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void setMessageInfo(@Nullable LoadingMessageAdapter.LoadingAnimationState messageInfo) {
        this.mMessageInfo = messageInfo;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    public void setAuthorInfo(@Nullable LoadingMessageAdapter.LoadingViewHolder authorInfo) {
        this.mAuthorInfo = authorInfo;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-value change from slot 0 or 1 counts. For example, slot 1 sets 1L << 1 =
        // 0x2, which refreshes only the avatar.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId > 1) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= (1L << localFieldId);
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoadingMessageAdapter.LoadingAnimationState info = this.mMessageInfo;
        // 0x14 combines the messageInfo bit 0x4 and the full-rebind bit 0x10; either one re-reads
        // all three values.
        boolean infoChanged = (dirtyFlags & 0x14L) != 0;

        if (infoChanged || (dirtyFlags & 0x1L) != 0) {
            LiveData<String> text = info != null ? info.getCombinedText() : null;
            // Moves observation to the new LiveData, or ends it when null, so the previous
            // messageInfo's text no longer marks this binding dirty.
            updateLiveDataRegistration(0, text);
            TextViewBindingAdapter.setText(this.loadingText, text != null ? text.getValue() : null);
        }
        if (infoChanged || (dirtyFlags & 0x2L) != 0) {
            LiveData<String> url = info != null ? info.getAvatarUrl() : null;
            updateLiveDataRegistration(1, url);
            AvatarBindingAdapters.bindAvatar(this.avatar, url != null ? url.getValue() : null,
                    false, null, null, null);
        }
        // The name is not observed, so it changes only with a new messageInfo or a full rebind.
        if (infoChanged) {
            TextViewBindingAdapter.setText(this.nameText, info != null ? info.getNpc().getName() : null);
        }
    }
}
