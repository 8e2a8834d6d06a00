/*
 * Binds a rank row. A RankState supplies the icon, index, bean avatar and name, and a tags
 * LiveData; a RankActions supplies the tag adapter and chat callback. Setters and tag changes OR
 * bits into mDirtyFlags and request a rebind. executeBindings takes and clears the flags, reads
 * only the inputs those bits cover, and updates the matching views. The root and divider clicks go
 * through two callback objects that call onChatClicked, with false from onClick and true from
 * onItemClick.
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
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaren.glow.business.npc.impl.R;
import com.garsaren.glow.business.npc.impl.rank.RankIconView;
import com.garsaren.glow.business.npc.impl.rank.RankNumberView;

import java.util.List;
import com.drakeet.multitype.MultiTypeAdapter;

public class NpcRankBinding extends RankBindingBase implements ClickCallbackListener.ClickCallback, ClickHandlerSetter.ActionListener  {

    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final RankIconView rankIconView;
    @NonNull
    private final View divider;
    @Nullable
    private final BindingCallback callback2;
    @Nullable
    private final View.OnClickListener callback1;

    /**
     * Bits: 0x1 tags list changed, 0x2 state set, 0x4 actions set, 0x8 full rebind. All bits are
     * set until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Puts the view with id npcRankChatTv into slot 7, which the constructor casts to the chat
     * TextView.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.npcRankChatTv, 7);
    }

    public NpcRankBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, 0 to 7, are filled; the constructor reads all of them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private NpcRankBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: the tags LiveData, at local field id 0.
        super(bindingComponent, root, 1
        , (ImageView) bindings[3]
        , (TextView) bindings[7]
        , (TextView) bindings[4]
        , (RankNumberView) bindings[1]
        , (RecyclerView) bindings[5]
        );

        // Represents the root of the backing layout.
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);

        rankIconView = (RankIconView) bindings[2];
        rankIconView.setTag(null);

        divider = (View) bindings[6];
        divider.setTag(null);

        // Now match contents in the backing layout.
        avatarImage.setTag(null);
        chatText.setTag(null);
        nameText.setTag(null);
        numberView.setTag(null);
        recyclerView.setTag(null);

        // Associate Binding information with the root layout.
        setRootTag(root);

        // Created before invalidateAll, so the first executeBindings, under bit 0x8, attaches
        // them.
        callback1 = new ClickCallbackListener(this, 2);
        callback2 = new ClickHandlerSetter(this, 1);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags rather than ORing them. 0x8 is inside every mask in
            // executeBindings (0xb, 0xa, 0xc), so every section runs.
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the tags LiveData registered in executeBindings.
                return onListChanged((MutableLiveData<List<NpcBigCardAdapter.NpcTagItem>>) object, fieldId);
        }
        return false;
    }
    private boolean onListChanged(MutableLiveData<List<NpcBigCardAdapter.NpcTagItem>> object, int fieldId) {
        // Only a whole-object change marks the list dirty; other field ids report no change.
        if (fieldId == BR2._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false. A value of the wrong type throws ClassCastException on the
        // cast.
        if (BR2.state == variableId) {
            setState((RankViewContract.RankState) variable);
        }
        else if (BR2.actions == variableId) {
            setActions((RankViewContract.RankActions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable RankViewContract.RankState State) {
        this.state = State;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR2.state);
        super.requestRebind();
    }
    @Override
    public void setActions(@Nullable RankViewContract.RankActions Actions) {
        this.actions = Actions;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR2.actions);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so changes made while binding set fresh
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String beanName = null;
        MultiTypeAdapter tagAdapter = null;
        List<NpcBigCardAdapter.NpcTagItem> listValue = null;
        RankViewContract.RankActions actions = this.actions;
        java.lang.String beanAvatarUrl = null;
        int index = 0;
        NpcBean bean = null;
        LiveData<List<NpcBigCardAdapter.NpcTagItem>> tags = null;
        boolean tagsSize = false;
        RankIconView.RankChange rankIcon = null;
        int sizeInt1 = 0;
        RankViewContract.RankState state = this.state;

        // Tags are re-read on a list change, a state change or a full rebind; a list change alone
        // skips icon, index and bean.
        if ((dirtyFlags & 0xbL) != 0) {


            if ((dirtyFlags & 0xaL) != 0) {

                    if (state != null) {
                        // read state.rankIcon
                        rankIcon = state.getRankIcon();
                        // read state.index
                        index = state.getIndex();
                        // read state.bean
                        bean = state.getBean();
                    }


                    // A null bean leaves the avatar URL and name null, and they are passed on as
                    // null.
                    if (bean != null) {
                        // read state.bean.avatarUrl
                        beanAvatarUrl = bean.getAvatarUrl();
                        // read state.bean.name
                        beanName = bean.getName();
                    }
            }
            // read state.tags
            tags = null;
            if (state != null) {
                tags = state.getTags();
            }
            // Runs on every state change, so local field 0 follows the current state's tags
            // LiveData.
            updateLiveDataRegistration(0, tags);


            // read state.tags.getValue()
            if (tags != null) {
                listValue = tags.getValue();
            }


            // read state.tags.getValue().size()
            sizeInt1 = (listValue != null) ? listValue.size() : 0;


            // read ((state.tags.getValue().size()) > (0))
            tagsSize = ((sizeInt1) > (0));
        }
        if ((dirtyFlags & 0xcL) != 0) {

                if (actions != null) {
                    // read actions.getTagAdapter()
                    tagAdapter = actions.getTagAdapter();
                }
        }

        // Listeners are attached only on a full rebind; later bindings reuse them.
        if ((dirtyFlags & 0x8L) != 0) {
            BindingAdapters.setOnSingleClick(this.rootLayout, callback2);
            this.divider.setOnClickListener(callback1);
        }

        if ((dirtyFlags & 0xaL) != 0) {
            RankIconBinder.bind(this.rankIconView, rankIcon);
            ImageBindingAdapters.bindImage(this.avatarImage, beanAvatarUrl, null, null, true, false, false, false, false, null, null, null, 0, null, 0, 0.0f, false, null, null, null);
            TextViewBindingAdapter.setText(this.nameText, beanName);
            this.numberView.setNumber(index);
        }

        if ((dirtyFlags & 0xbL) != 0) {
            this.recyclerView.setVisibility(ViewUtils.visibleOrGone(tagsSize));
            // The list data is set even when it is empty or null.
            BindingAdapters.setListData(this.recyclerView, listValue);

        }

        if ((dirtyFlags & 0xcL) != 0) {
            // Null actions sets a null adapter.
            this.recyclerView.setAdapter(tagAdapter);
        }


    }
    // callback impls
    @Override
    public final void onClick(int id, View view) {
        // Reads the actions field at click time; with no actions set the click does nothing.
        RankViewContract.RankActions actions = this.actions;
        boolean actionsHasTags = (actions != null) ? true : false;

        if (actionsHasTags) {
            actions.onChatClicked(false);
        }
    }
    @Override
    public final void onItemClick(int id, View view) {
        RankViewContract.RankActions actions = this.actions;
        boolean actionsHasTags = (actions != null) ? true : false;

        if (actionsHasTags) {
            actions.onChatClicked(true);
        }
    }

}
