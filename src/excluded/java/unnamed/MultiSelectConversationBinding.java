/*
 * Binds a multi-select conversation screen layout to its view model and fragment, and keeps a
 * bitmask of what has changed since the last pass. Setters and LiveData observer callbacks only
 * set bits and request a rebind. executeBindings later takes and clears the mask, re-reads only
 * the values whose bits are set, and pushes them into the views. Five LiveData sources are
 * registered under local field ids 0 to 4, and onFieldChange routes each id to the handler that
 * sets its bit. Clicks come back through onClick or onItemClick by source id and go to the
 * fragment or view model, or are dropped when that target is null.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaren.glow.business.conversation.impl.R;
import com.garsaren.glow.business.conversation.ui.multi_select.pick.MultiSelectConversationFragment;
import com.garsaren.glow.common.bean.memory.MultiMessageParam;
import com.garsaren.glow.common.bean.npc.NpcBaseBean;
import com.garsaren.glow.common.ui.roundcorner.RoundCornerConstraintLayout;
import com.garsaren.glow.common.ui.view.AdaptWidthImageView;
import com.garsaren.glow.common.ui.view.WaterMarkView;

import java.util.List;

/**
 * Holds the observable-change bookkeeping and the click listeners for a single inflated layout;
 * the view model and fragment fields it reads are inherited from ItemBindingBase.
 */
public class MultiSelectConversationBinding extends ItemBindingBase implements ClickCallbackListener.ClickCallback, ClickHandlerSetter.ActionListener {
   @Nullable
   private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
   @Nullable
   private static final SparseIntArray idIndexMap = new SparseIntArray();
   // Bits 0x1-0x10: observed LiveData fields, 0x20: view model, 0x40: fragment, 0x80: full rebind
   private long dirtyFlags = -1L;
   @NonNull
   private final FrameLayout rootFrame;
   @NonNull
   private final ImageView backgroundImage;
   @NonNull
   private final TextView titleText;
   @NonNull
   private final FrameLayout contentFrame;
   @NonNull
   private final TextView subtitleText;
   @NonNull
   private final TextView descriptionText;
   @NonNull
   private final TextView statusText;
   @NonNull
   private final TextView doneText;
   @NonNull
   private final WaterMarkView watermarkView;
   @NonNull
   private final TextView hintText;
   @Nullable
   private final View.OnClickListener doneClickListener;
   @Nullable
   private final View.OnClickListener moreClickListener;
   @Nullable
   private final View.OnClickListener rootClickListener;
   @Nullable
   private final BindingCallback descriptionBinding;
   @Nullable
   private final View.OnClickListener imageClickListener;
   @Nullable
   private final View.OnClickListener backgroundClickListener;
   @Nullable
   private final View.OnClickListener selectClickListener;
   @Nullable
   private final BindingCallback hintBinding;
   @Nullable
   private final View.OnClickListener deleteClickListener;
   @Nullable
   private final BindingCallback statusBinding;
   @Nullable
   private final BindingCallback titleBinding;

   static {
      // Views without binding tags are located by id and stored in slots 21 to 23 of the 24-slot
      // bindings array, which the private constructor then casts by index.
      idIndexMap.put(R.id.bgIv, 21);
      idIndexMap.put(R.id.topBarGuide, 22);
      idIndexMap.put(R.id.dividerGuide, 23);
   }

   /**
    * The 24 passed to mapBindings is the size of the bindings array, so every index cast in the
    * private constructor must stay below it.
    */
   public MultiSelectConversationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 24, includedLayouts, idIndexMap));
   }

   private MultiSelectConversationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The 5 passed up is the number of observable local fields, matching registration ids 0 to 4
      // in executeBindings and the cases in onFieldChange.
      super(bindingComponent, root, 5, (AdaptWidthImageView)bindings[21], (TextView)bindings[3], (LinearLayout)bindings[17], (LinearLayout)bindings[19], (View)bindings[10], (View)bindings[23], (TextView)bindings[4], (TextView)bindings[8], (TextView)bindings[9], (FrameLayout)bindings[11], (TextView)bindings[2], (RecyclerView)bindings[5], (Guideline)bindings[22], (RoundCornerConstraintLayout)bindings[16]);
      // Each bound view's tag is cleared after mapping so the layout's binding tags do not remain
      // on the views.
      this.rootView.setTag((Object)null);
      this.selectView.setTag((Object)null);
      this.deleteView.setTag((Object)null);
      this.exportView.setTag((Object)null);
      this.imageView.setTag((Object)null);
      this.rootFrame = (FrameLayout)bindings[0];
      this.rootFrame.setTag((Object)null);
      this.backgroundImage = (ImageView)bindings[1];
      this.backgroundImage.setTag((Object)null);
      this.titleText = (TextView)bindings[12];
      this.titleText.setTag((Object)null);
      this.contentFrame = (FrameLayout)bindings[13];
      this.contentFrame.setTag((Object)null);
      this.subtitleText = (TextView)bindings[14];
      this.subtitleText.setTag((Object)null);
      this.descriptionText = (TextView)bindings[15];
      this.descriptionText.setTag((Object)null);
      this.statusText = (TextView)bindings[18];
      this.statusText.setTag((Object)null);
      this.doneText = (TextView)bindings[20];
      this.doneText.setTag((Object)null);
      this.watermarkView = (WaterMarkView)bindings[6];
      this.watermarkView.setTag((Object)null);
      this.hintText = (TextView)bindings[7];
      this.hintText.setTag((Object)null);
      this.titleView.setTag((Object)null);
      this.statusView.setTag((Object)null);
      this.moreView.setTag((Object)null);
      this.nameText.setTag((Object)null);
      this.listView.setTag((Object)null);
      this.emptyView.setTag((Object)null);
      // The binding is attached to the root view here, before any listener or rebind is set up.
      this.setRootTag(root);
      // The ClickCallbackListener ids 1, 2, 3, 7, 9, 10 and 11 are exactly the cases onClick
      // handles. The ClickHandlerSetter ids 4, 5, 6 and 8 are exactly the cases onItemClick
      // handles, so a new listener needs a matching case in the right method.
      this.doneClickListener = new ClickCallbackListener(this, 11);
      this.moreClickListener = new ClickCallbackListener(this, 7);
      this.rootClickListener = new ClickCallbackListener(this, 2);
      this.descriptionBinding = new ClickHandlerSetter(this, 8);
      this.imageClickListener = new ClickCallbackListener(this, 3);
      this.backgroundClickListener = new ClickCallbackListener(this, 1);
      this.selectClickListener = new ClickCallbackListener(this, 9);
      this.hintBinding = new ClickHandlerSetter(this, 4);
      this.deleteClickListener = new ClickCallbackListener(this, 10);
      this.statusBinding = new ClickHandlerSetter(this, 6);
      this.titleBinding = new ClickHandlerSetter(this, 5);
      // Replaces the -1 starting value with the full-rebind bit alone, so the first
      // executeBindings runs every block and also wires all listeners.
      this.invalidateAll();
   }

   /**
    * Handles the status text LiveData registered as field 3. Only a whole-object change (BR._all)
    * marks bit 0x8, and returning true tells the base binding that a rebind is needed.
    */
   private boolean onChangeStringData(LiveData<String> data, int fieldId) {
      if (fieldId == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 8L;
            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Handles the done-visibility LiveData registered as field 1 by marking bit 0x2.
    */
   private boolean onChangeMutableBool(MutableLiveData<Boolean> data, int fieldId) {
      if (fieldId == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 2L;
            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Handles the select-mode LiveData registered as field 0 by marking bit 0x1, which drives every
    * block masked with 0xa1.
    */
   private boolean onChangeBoolData(LiveData<Boolean> data, int fieldId) {
      if (fieldId == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Handles the title MediatorLiveData registered as field 4 by marking bit 0x10.
    */
   private boolean onChangeMediatorString(MediatorLiveData<String> data, int fieldId) {
      if (fieldId == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 16L;
            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Handles the selected-messages list registered as field 2 by marking bit 0x4, which refreshes
    * the enabled state of the description text.
    */
   private boolean onChangeListData(MutableLiveData<List<MessageStore>> data, int fieldId) {
      if (fieldId == BR._all) {
         synchronized (this) {
            this.dirtyFlags |= 4L;
            return true;
         }
      } else {
         return false;
      }
   }

   @Override
   public void executeBindings() {
      long dirty;
      // The mask is copied and zeroed under the lock, so a change that arrives during this pass
      // sets fresh bits for the next pass instead of being lost.
      synchronized (this) {
         dirty = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
      // Local copies keep one view model and one fragment for the whole pass even if a setter runs
      // meanwhile.
      MultiSelectConversationViewModel viewModel = this.viewModel;
      MultiSelectConversationFragment fragment = this.fragment;
      boolean createStuff = false;
      boolean selectMode = false;
      boolean notSelectMode = false;
      boolean showWhenNotSelecting = false;
      boolean notLongImage = false;
      boolean longImage = false;
      String npcName = null;
      boolean doneVisible = false;
      int listOffset = 0;
      String watermarkText = null;
      boolean emptyViewVisible = false;
      String subtitle = null;
      int nameTextColor = 0;
      boolean contentVisible = false;
      String description = null;
      boolean hasSelection = false;
      String statusValue = null;
      String titleValue = null;
      // 0xbf covers every bit except the fragment bit 0x40, so a fragment-only change skips all
      // view-model reads. A full rebind (0x80) or a new view model (0x20) enters every inner
      // block, because each inner mask contains both bits.
      if ((dirty & 0xbfL) != 0L) {
         // Example: if only the select-mode LiveData changed, the mask is 0x1. 0x1 & 0xa1 is
         // nonzero, so the selection values are recomputed, but 0x1 & 0xa0 is zero, so the
         // scene-only values and their views are left alone.
         if ((dirty & 0xa1L) != 0L) {
            LiveData<Boolean> selectModeData = null;
            MultiMessageParam param = null;
            if (viewModel != null) {
               selectModeData = viewModel.getSelectMode();
               param = viewModel.getParam();
            }
            // Registering under id 0 makes later changes to this LiveData arrive in onFieldChange
            // as local field 0. Passing null removes the old registration when the view model is
            // gone.
            this.updateLiveDataRegistration(0, selectModeData);
            Boolean selectModeValue = selectModeData != null ? selectModeData.getValue() : null;
            MultiSelectScene scene = param != null ? param.getScene() : null;
            // safeUnbox turns a null Boolean into false, so a missing view model or unset value
            // means not in select mode.
            selectMode = ViewDataBinding.safeUnbox(selectModeValue);
            createStuff = scene == MultiSelectScene.CREATE_STUFF;
            dirty |= createStuff ? 0x200L : 0x100L;
            notSelectMode = !selectMode;
            showWhenNotSelecting = ViewDataBinding.safeUnbox(Boolean.valueOf(notSelectMode));
            if ((dirty & 0xa0L) != 0L) {
               // With a null scene, notLongImage is true and longImage is false, so the normal
               // root view shows and the long-image views hide.
               notLongImage = scene != MultiSelectScene.CREATE_LONG_IMAGE;
               longImage = scene == MultiSelectScene.CREATE_LONG_IMAGE;
               NpcBaseBean npc = param != null ? param.getNpc() : null;
               npcName = npc != null ? npc.getName() : null;
            }
         }

         if ((dirty & 0xa2L) != 0L) {
            MutableLiveData<Boolean> doneVisibleData = viewModel != null ? viewModel.getDoneVisible() : null;
            this.updateLiveDataRegistration(1, doneVisibleData);
            doneVisible = ViewDataBinding.safeUnbox(doneVisibleData != null ? doneVisibleData.getValue() : null);
         }

         // With no view model these keep their defaults of 0, null and false, which hides the
         // content frame and the empty view and clears the texts.
         if ((dirty & 0xa0L) != 0L && viewModel != null) {
            listOffset = viewModel.getListOffset();
            watermarkText = viewModel.getWatermarkText();
            emptyViewVisible = viewModel.isEmptyViewVisible();
            subtitle = viewModel.getSubtitle();
            nameTextColor = viewModel.getNameTextColor();
            contentVisible = viewModel.isContentVisible();
            description = viewModel.getDescription();
         }

         if ((dirty & 0xa4L) != 0L) {
            MutableLiveData<List<MessageStore>> selectedData = viewModel != null ? viewModel.getSelectedMessages() : null;
            this.updateLiveDataRegistration(2, selectedData);
            // A non-empty list gives true and an empty list gives false.
            List<MessageStore> selected = selectedData != null ? selectedData.getValue() : null;
            hasSelection = !(selected != null ? selected.isEmpty() : false);
         }

         if ((dirty & 0xa8L) != 0L) {
            LiveData<String> statusData = viewModel != null ? viewModel.getStatusText() : null;
            this.updateLiveDataRegistration(3, statusData);
            statusValue = statusData != null ? statusData.getValue() : null;
         }

         if ((dirty & 0xb0L) != 0L) {
            MediatorLiveData<String> titleData = viewModel != null ? viewModel.getTitleText() : null;
            this.updateLiveDataRegistration(4, titleData);
            titleValue = titleData != null ? titleData.getValue() : null;
         }
      }

      ConversationAdapter adapter = null;
      // 0xc0 means the fragment changed or a full rebind is under way. A null fragment leaves
      // adapter null, which is then set on the list and clears any earlier adapter.
      if ((dirty & 0xc0L) != 0L && fragment != null) {
         adapter = fragment.getAdapter();
      }
      // The title view shows only when the scene is CREATE_STUFF and select mode is off. It is
      // applied only under the same 0xa1 mask, so the false fallback is never pushed on its own.
      boolean titleVisible = (dirty & 0xa1L) != 0L && createStuff ? notSelectMode : false;

      // These values depend only on the view model object and its param, not on any LiveData, so
      // they are refreshed only when the view model is replaced or on a full rebind.
      if ((dirty & 0xa0L) != 0L) {
         this.rootView.setVisibility(ViewUtils.visibleOrGone(notLongImage));
         this.imageView.setVisibility(ViewUtils.visibleOrGone(longImage));
         this.backgroundImage.setVisibility(ViewUtils.visibleOrGone(longImage));
         this.contentFrame.setVisibility(ViewUtils.visibleOrGone(contentVisible));
         TextViewBindingAdapter.setText(this.subtitleText, subtitle);
         TextViewBindingAdapter.setText(this.descriptionText, description);
         this.watermarkView.setText(watermarkText);
         this.hintText.setVisibility(ViewUtils.visibleOrGone(longImage));
         TextViewBindingAdapter.setText(this.nameText, npcName);
         this.nameText.setTextColor(nameTextColor);
         ViewBindingAdapters.setRecyclerOffset(this.listView, listOffset);
         this.emptyView.setVisibility(ViewUtils.visibleOrGone(emptyViewVisible));
      }

      // The listeners are final fields that never change, so they are attached only on a full
      // rebind and not on every data change.
      if ((dirty & 0x80L) != 0L) {
         this.rootView.setOnClickListener(this.rootClickListener);
         this.selectView.setOnClickListener(this.selectClickListener);
         this.deleteView.setOnClickListener(this.deleteClickListener);
         this.imageView.setOnClickListener(this.imageClickListener);
         this.backgroundImage.setOnClickListener(this.backgroundClickListener);
         // The description, hint, title and status views go through setOnSingleClick with
         // ClickHandlerSetter callbacks, whose clicks arrive in onItemClick. The other views use
         // plain listeners that arrive in onClick.
         BindingAdapters.setOnSingleClick(this.descriptionText, this.descriptionBinding);
         this.doneText.setOnClickListener(this.doneClickListener);
         BindingAdapters.setOnSingleClick(this.hintText, this.hintBinding);
         BindingAdapters.setOnSingleClick(this.titleView, this.titleBinding);
         BindingAdapters.setOnSingleClick(this.statusView, this.statusBinding);
         this.moreView.setOnClickListener(this.moreClickListener);
      }

      // Export and more buttons show only outside select mode, and the status view shows only
      // inside it, so the two groups swap when the select-mode LiveData flips.
      if ((dirty & 0xa1L) != 0L) {
         this.exportView.setVisibility(ViewUtils.visibleOrGone(showWhenNotSelecting));
         this.titleView.setVisibility(ViewUtils.visibleOrGone(titleVisible));
         this.statusView.setVisibility(ViewUtils.visibleOrGone(selectMode));
         this.moreView.setVisibility(ViewUtils.visibleOrGone(showWhenNotSelecting));
      }

      if ((dirty & 0xb0L) != 0L) {
         TextViewBindingAdapter.setText(this.titleText, titleValue);
      }

      if ((dirty & 0xa4L) != 0L) {
         // The description text is enabled from the current selection state.
         BindingAdapters.setEnabledState(this.descriptionText, hasSelection);
      }

      if ((dirty & 0xa8L) != 0L) {
         TextViewBindingAdapter.setText(this.statusText, statusValue);
      }

      if ((dirty & 0xa2L) != 0L) {
         this.doneText.setVisibility(ViewUtils.visibleOrGone(doneVisible));
      }

      if ((dirty & 0xc0L) != 0L) {
         this.listView.setAdapter(adapter);
      }
   }

   /**
    * True while any bit is set, including right after construction, because invalidateAll leaves
    * bit 0x80 pending.
    */
   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         return this.dirtyFlags != 0L;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         // Assigns rather than ORs the bit, because 0x80 alone already passes every mask in
         // executeBindings.
         this.dirtyFlags = 128L;
      }

      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch(localFieldId) {
      case 0:
         return this.onChangeBoolData((LiveData)object, fieldId);
      case 1:
         return this.onChangeMutableBool((MutableLiveData)object, fieldId);
      case 2:
         return this.onChangeListData((MutableLiveData)object, fieldId);
      case 3:
         return this.onChangeStringData((LiveData)object, fieldId);
      case 4:
         return this.onChangeMediatorString((MediatorLiveData)object, fieldId);
      default:
         return false;
      }
   }

   @Override
   public void setViewModel(@Nullable MultiSelectConversationViewModel viewModel) {
      // Bit 0x20 is part of every view-model mask, so the next pass re-reads all values and
      // re-registers all five LiveData sources against the new object.
      this.viewModel = viewModel;
      synchronized (this) {
         this.dirtyFlags |= 32L;
      }

      this.notifyPropertyChanged(BR.viewModel);
      super.requestRebind();
   }

   @Override
   public void setFragment(@Nullable MultiSelectConversationFragment fragment) {
      // Bit 0x40 only reaches the adapter block. Click handlers read this.fragment when a click
      // happens, so they see the new fragment without a rebind.
      this.fragment = fragment;
      synchronized (this) {
         this.dirtyFlags |= 64L;
      }

      this.notifyPropertyChanged(BR.fragment);
      super.requestRebind();
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      // Returns false for any variable id other than viewModel or fragment, so the caller can tell
      // that this layout did not take the value.
      boolean variableSet = true;
      if (BR.viewModel == variableId) {
         this.setViewModel((MultiSelectConversationViewModel)variable);
      } else if (BR.fragment == variableId) {
         this.setFragment((MultiSelectConversationFragment)variable);
      } else {
         variableSet = false;
      }

      return variableSet;
   }

   @Override
   public final void onClick(int sourceId, View view) {
      // Each case reads the field at click time and does nothing when it is null.
      switch(sourceId) {
      // Both the background image (1) and the root view (2) close the screen.
      case 1: {
         MultiSelectConversationFragment fragment = this.fragment;
         if (fragment != null) {
            fragment.closeSelf();
         }
         break;
      }
      case 2: {
         MultiSelectConversationFragment fragment = this.fragment;
         if (fragment != null) {
            fragment.closeSelf();
         }
         break;
      }
      // The image view (3) and the delete view (10) both call onShareClicked.
      case 3: {
         MultiSelectConversationFragment fragment = this.fragment;
         if (fragment != null) {
            fragment.onShareClicked();
         }
         break;
      }
      case 7: {
         MultiSelectConversationFragment fragment = this.fragment;
         if (fragment != null) {
            fragment.onMoreClicked();
         }
         break;
      }
      case 9: {
         MultiSelectConversationFragment fragment = this.fragment;
         if (fragment != null) {
            fragment.onSelectClicked();
         }
         break;
      }
      case 10: {
         MultiSelectConversationFragment fragment = this.fragment;
         if (fragment != null) {
            fragment.onShareClicked();
         }
         break;
      }
      // The done text (11) goes to the view model, not the fragment. The current fragment is
      // passed along even when null, and only a null view model suppresses the call.
      case 11: {
         MultiSelectConversationViewModel viewModel = this.viewModel;
         MultiSelectConversationFragment fragment = this.fragment;
         if (viewModel != null) {
            viewModel.onFragmentReady(fragment);
         }
         break;
      }
      default:
         break;
      }
   }

   @Override
   public final void onItemClick(int sourceId, View view) {
      // Only the single-click views route here. Title (5) and status (6) both open the memory
      // info, the hint (4) opens the time-order dialog, and the description (8) calls
      // onDescriptionClicked.
      switch(sourceId) {
      case 4: {
         MultiSelectConversationFragment fragment = this.fragment;
         if (fragment != null) {
            fragment.showTimeOrderDialog();
         }
         break;
      }
      case 5: {
         MultiSelectConversationFragment fragment = this.fragment;
         if (fragment != null) {
            fragment.showMemoryInfo();
         }
         break;
      }
      case 6: {
         MultiSelectConversationFragment fragment = this.fragment;
         if (fragment != null) {
            fragment.showMemoryInfo();
         }
         break;
      }
      case 8: {
         MultiSelectConversationFragment fragment = this.fragment;
         if (fragment != null) {
            fragment.onDescriptionClicked();
         }
         break;
      }
      default:
         break;
      }
   }
}
