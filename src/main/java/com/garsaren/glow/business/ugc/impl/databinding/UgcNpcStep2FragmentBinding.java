/*
 * Keeps the portrait step's views and the flow's state in step in both directions. Five text
 * watchers copy each editor's text into its LiveData part; those parts are registered in slots 0
 * to 4, and their changes come back through onFieldChange as dirty bits. executeBindings then
 * writes back only the editors whose bit is set. Slot 5 carries the portrait URL and slot 6 the
 * page's canProceed. Setting the handler or the view model marks broader bits, so the matching
 * LiveData registrations and views are refreshed. Every tap is forwarded to whichever handler is
 * set at that moment.
 */
package com.garsaren.glow.business.ugc.impl.databinding;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garsaren.glow.business.ugc.impl.R;
import com.garsaren.glow.business.ugc.impl.ui.npc.widget.UgcAvatarDescEditText;

import unnamed.AvatarDescSource;
import unnamed.UgcNpcStep2Fragment;

/**
 * Binding of ugc_npc_step2_fragment, the portrait step. Keeps the five description editors and
 * the flow's description parts in step both ways (a tag editor shows only while its part holds
 * text), reports whether a description was typed to the page, shows the portrait, enables the
 * next button while the page allows it, and forwards the taps of the tag bar and buttons.
 */
public class UgcNpcStep2FragmentBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final NestedScrollView ugcNpcStep2Sv;
    /** The content inside [ugcNpcStep2Sv]. */
    @NonNull
    public final LinearLayout ugcNpcStep2Lyt;
    @NonNull
    public final ImageView ugcNpcStep2BustIv;
    /** Holds the description editors in order. */
    @NonNull
    public final LinearLayout ugcNpcAvatarDesInputLyt;
    @NonNull
    public final UgcAvatarDescEditText ugcNpcAvatarDescTemplateEdt;
    @NonNull
    public final UgcAvatarDescEditText ugcNpcAvatarDescTagLookEdt;
    @NonNull
    public final UgcAvatarDescEditText ugcNpcAvatarDescTagExpressionEdt;
    @NonNull
    public final UgcAvatarDescEditText ugcNpcAvatarDescTagEnvEdt;
    /** The free-text editor; always shown. */
    @NonNull
    public final EditText ugcNpcAvatarDescEdt;
    /** The tag bar that adds a look, expression or setting part. */
    @NonNull
    public final LinearLayout ugcAvatarDescTagLyt;
    @NonNull
    public final TextView ugcAvatarDescTagLookTv;
    @NonNull
    public final TextView ugcAvatarDescTagExpressionTv;
    @NonNull
    public final TextView ugcAvatarDescTagEnvTv;
    /** The button row; hidden by the page while the keyboard shows. */
    @NonNull
    public final LinearLayout ugcNpcStep2NextLyt;
    @NonNull
    public final TextView ugcNpcStep2UploadTv;
    @NonNull
    public final TextView ugcNpcStep2GenerateTv;
    @NonNull
    public final TextView ugcNpcStep2NextTv;
    /** The reference-image row under the portrait. */
    @NonNull
    public final ImageView ugcNpcReferImgIv;
    @NonNull
    public final TextView ugcNpcReferImgTv;
    @NonNull
    public final View ugcNpcReferImgGuide;
    @NonNull
    public final ImageView ugcNpcStep2EditReferImgIc;
    @NonNull
    public final TextView ugcNpcStep2EditReferImgTv;
    @NonNull
    private final LinearLayout rootLayout;

    @Nullable
    private UgcNpcStep2Fragment mHandler;
    @Nullable
    private AvatarDescSource mViewModel;

    // bits 0..4: the description parts changed, bit 5: avatarUrl, bit 6: canProceed,
    // bit 7: handler, bit 8: view model, bit 9: full rebind
    private long dirtyFlags = -1L;

    public UgcNpcStep2FragmentBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Slot 0 is the root, slots 1..22 the views tagged binding_1..binding_22.
        this(component, view, ViewDataBinding.mapBindings(component, view, 23, INCLUDES, sViewsWithIds));
    }

    private UgcNpcStep2FragmentBinding(DataBindingComponent component, View root, Object[] bindings) {
        // 7 is the number of LiveData slots (0..6) used with updateLiveDataRegistration;
        // onFieldChange rejects ids outside that range.
        super(component, root, 7);
        this.rootLayout = (LinearLayout) bindings[0];
        this.ugcNpcStep2Sv = (NestedScrollView) bindings[1];
        this.ugcNpcStep2Lyt = (LinearLayout) bindings[2];
        this.ugcNpcStep2BustIv = (ImageView) bindings[3];
        this.ugcNpcAvatarDesInputLyt = (LinearLayout) bindings[4];
        this.ugcNpcAvatarDescTemplateEdt = (UgcAvatarDescEditText) bindings[5];
        this.ugcNpcAvatarDescTagLookEdt = (UgcAvatarDescEditText) bindings[6];
        this.ugcNpcAvatarDescTagExpressionEdt = (UgcAvatarDescEditText) bindings[7];
        this.ugcNpcAvatarDescTagEnvEdt = (UgcAvatarDescEditText) bindings[8];
        this.ugcNpcAvatarDescEdt = (EditText) bindings[9];
        this.ugcAvatarDescTagLyt = (LinearLayout) bindings[10];
        this.ugcAvatarDescTagLookTv = (TextView) bindings[11];
        this.ugcAvatarDescTagExpressionTv = (TextView) bindings[12];
        this.ugcAvatarDescTagEnvTv = (TextView) bindings[13];
        this.ugcNpcStep2NextLyt = (LinearLayout) bindings[14];
        this.ugcNpcStep2UploadTv = (TextView) bindings[15];
        this.ugcNpcStep2GenerateTv = (TextView) bindings[16];
        this.ugcNpcStep2NextTv = (TextView) bindings[17];
        this.ugcNpcReferImgIv = (ImageView) bindings[18];
        this.ugcNpcReferImgTv = (TextView) bindings[19];
        this.ugcNpcReferImgGuide = (View) bindings[20];
        this.ugcNpcStep2EditReferImgIc = (ImageView) bindings[21];
        this.ugcNpcStep2EditReferImgTv = (TextView) bindings[22];
        // Slot 0 is the root, so this also clears the root's own binding tag before setRootTag
        // sets it again.
        for (Object view : bindings) {
            if (view != null) ((View) view).setTag(null);
        }
        // All these listeners are attached once, here, and read mHandler when tapped. A tap with
        // no handler is ignored, and a later setHandler needs no rebind for them.
        this.ugcAvatarDescTagLookTv.setOnClickListener(v -> {
            if (mHandler != null) mHandler.bindLookTagEdit();
        });
        this.ugcAvatarDescTagExpressionTv.setOnClickListener(v -> {
            if (mHandler != null) mHandler.bindExpressionTagEdit();
        });
        this.ugcAvatarDescTagEnvTv.setOnClickListener(v -> {
            if (mHandler != null) mHandler.bindEnvTagEdit();
        });
        this.ugcNpcStep2UploadTv.setOnClickListener(v -> {
            if (mHandler != null) mHandler.onNextTrack();
        });
        this.ugcNpcStep2GenerateTv.setOnClickListener(v -> {
            if (mHandler != null) mHandler.onAvatarGenerateClick();
        });
        this.ugcNpcStep2NextTv.setOnClickListener(v -> {
            if (mHandler != null) mHandler.onSkipTrack();
        });
        this.ugcNpcStep2BustIv.setOnClickListener(v -> {
            if (mHandler != null) mHandler.onBackPressedTrack();
        });
        // The index serves both as the part index in part() and as the LiveData slot, so editor
        // order here must match the switch there and the loop in executeBindings.
        watch(ugcNpcAvatarDescTemplateEdt, 0);
        watch(ugcNpcAvatarDescTagLookEdt, 1);
        watch(ugcNpcAvatarDescTagExpressionEdt, 2);
        watch(ugcNpcAvatarDescTagEnvEdt, 3);
        watch(ugcNpcAvatarDescEdt, 4);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /** The view model's description part shown in editor [index] (0 style .. 4 free text). */
    @Nullable
    private MutableLiveData<CharSequence> part(@Nullable AvatarDescSource viewModel, int index) {
        // With no view model every editor maps to null; executeBindings then clears the editors,
        // and the watchers stop writing.
        if (viewModel == null) return null;
        switch (index) {
            case 0: return viewModel.getTemplateTag();
            case 1: return viewModel.getLookTag();
            case 2: return viewModel.getExpressionTag();
            case 3: return viewModel.getEnvTag();
            // Index 4 lands here, and so would any out-of-range index.
            default: return viewModel.getExtraDesc();
        }
    }

    /** Copies what the user types in [edt] into its description part (keeping the tag's span). */
    private void watch(EditText edt, int index) {
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The part is looked up on each edit, so after setViewModel the watchers write
                // into the new model without being re-added.
                MutableLiveData<CharSequence> data = part(mViewModel, index);
                if (data == null) return;
                CharSequence current = data.getValue();
                // Writing only on a real change breaks the loop: setValue marks the slot dirty,
                // executeBindings finds the editor already shows that text and skips setText.
                if (!TextUtils.equals(current == null ? "" : current.toString(), s.toString())) {
                    // Stores a copy with its spans, since the Editable keeps changing as the user
                    // types.
                    data.setValue(new SpannableStringBuilder(s));
                }
                // Runs on every edit, including ones that left the part unchanged.
                updateValidity();
            }
        });
    }

    /** Tells the page whether any description part holds text and whether the length budget holds. */
    private void updateValidity() {
        UgcNpcStep2Fragment handler = mHandler;
        // Without a handler there is nowhere to report to, so nothing is updated.
        if (handler == null) return;
        boolean typed = false;
        for (int i = 0; i < 5; i++) {
            MutableLiveData<CharSequence> data = part(mViewModel, i);
            CharSequence value = data != null ? data.getValue() : null;
            // Blank text does not count: a part holding only "  " trims to empty, and typed stays
            // false.
            if (value != null && !TextUtils.isEmpty(value.toString().trim())) typed = true;
        }
        Integer remaining = handler.getFocusIndex().getValue();
        handler.getDescInputValid().setValue(typed);
        // A null focusIndex value counts as valid; for example, -1 sets tagInputValid to false and
        // 0 sets it to true.
        handler.getTagInputValid().setValue(remaining == null || remaining >= 0);
    }

    @NonNull
    public static UgcNpcStep2FragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return bind(inflater.inflate(R.layout.ugc_npc_step2_fragment, parent, attachToParent));
    }

    /**
     * The view must have been inflated from ugc_npc_step2_fragment. Builds the binding directly, so
     * it works without a data-binding mapper entry.
     */
    @NonNull
    public static UgcNpcStep2FragmentBinding bind(@NonNull View view) {
        return new UgcNpcStep2FragmentBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    /** Sets the page that gets the taps and supplies the editors' input filters. */
    public void setHandler(@Nullable UgcNpcStep2Fragment handler) {
        this.mHandler = handler;
        if (handler != null) {
            // Filters are applied when the handler is set, not in executeBindings. The three tag
            // editors share one filter set, the template editor gets none here, and a null handler
            // leaves the earlier filters in place.
            ugcNpcAvatarDescEdt.setFilters(handler.getAvatarDescFilters());
            ugcNpcAvatarDescTagLookEdt.setFilters(handler.getTagFilters());
            ugcNpcAvatarDescTagExpressionEdt.setFilters(handler.getTagFilters());
            ugcNpcAvatarDescTagEnvEdt.setFilters(handler.getTagFilters());
        }
        synchronized (this) {
            // Bit 7 refreshes the portrait, the next button and validity, and moves slot 6 to the
            // new handler's canProceed.
            this.dirtyFlags |= 0x80L;
        }
        this.requestRebind();
    }

    @Nullable
    public UgcNpcStep2Fragment getHandler() {
        return mHandler;
    }

    /** Sets the flow's view model whose description and portrait are shown. */
    public void setViewModel(@Nullable AvatarDescSource viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 8 refreshes all five editors, the portrait and validity from the new model.
            this.dirtyFlags |= 0x100L;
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
            flags = this.dirtyFlags;
            // Reset under the lock, so a change marked while this pass runs is kept for the next
            // one.
            this.dirtyFlags = 0L;
        }
        UgcNpcStep2Fragment handler = mHandler;
        AvatarDescSource viewModel = mViewModel;
        EditText[] edits = {ugcNpcAvatarDescTemplateEdt, ugcNpcAvatarDescTagLookEdt,
                ugcNpcAvatarDescTagExpressionEdt, ugcNpcAvatarDescTagEnvEdt, ugcNpcAvatarDescEdt};
        for (int i = 0; i < 5; i++) {
            MutableLiveData<CharSequence> data = part(viewModel, i);
            // Registration runs whatever the flags say. It moves the observer when the view model
            // changes; a null part drops it.
            updateLiveDataRegistration(i, data);
            // Bits 8 and 9 refresh every editor. Otherwise only changed ones are refreshed: a
            // change in the look part arrives as slot 1, sets bit 1, and rewrites only editor 1.
            if ((flags & (0x300L | (1L << i))) == 0) continue;
            CharSequence value = data != null ? data.getValue() : null;
            String text = value != null ? value.toString() : "";
            // Skipping identical text avoids a setText that would fire the watcher again for no
            // change.
            if (!TextUtils.equals(edits[i].getText().toString(), text)) {
                edits[i].setText(value != null ? value : "");
            }
            // Tag editors 0..3 hide while their part is empty; the free-text editor at index 4
            // stays as it is.
            if (i < 4) edits[i].setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
        }
        MutableLiveData<String> avatarUrl = viewModel != null ? viewModel.getAvatarUrl() : null;
        updateLiveDataRegistration(5, avatarUrl);
        // 0x3A0 is bits 5, 7, 8 and 9: a new URL value, handler, view model or full rebind. The
        // URL value may be null and is passed on as is.
        if ((flags & 0x3A0L) != 0 && handler != null && avatarUrl != null) {
            handler.showBustImage(avatarUrl.getValue());
        }
        LiveData<Boolean> canProceed = handler != null ? handler.getCanProceed() : null;
        updateLiveDataRegistration(6, canProceed);
        // 0x2C0 is bits 6, 7 and 9; bit 8 is left out because canProceed comes from the handler,
        // not the view model.
        if ((flags & 0x2C0L) != 0) {
            Boolean value = canProceed != null ? canProceed.getValue() : null;
            // Only an explicit true enables the button; null or false disables it and dims it to
            // 0.4.
            boolean enabled = value != null && value;
            ugcNpcStep2NextTv.setEnabled(enabled);
            ugcNpcStep2NextTv.setAlpha(enabled ? 1f : 0.4f);
        }
        // 0x39F is bits 0..4 and 7..9, so validity is rechecked after any part, handler, model or
        // full change.
        if ((flags & 0x39FL) != 0) updateValidity();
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
            // Bit 9 alone reaches every section of executeBindings, since each mask there includes
            // 0x200.
            this.dirtyFlags = 0x200L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false for unknown ids tells the runtime no rebind is needed.
        if (localFieldId < 0 || localFieldId > 6) return false;
        synchronized (this) {
            // The slot id is also the dirty bit: a change in slot 6, canProceed, sets 0x40.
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
