/*
 * Binds the first NPC step's form to an AvatarDescSource and sends its taps to a
 * UgcNpcStep1Fragment. Typing goes out through FieldWatcher into the view model's string live
 * data. A change in any of the seven observed live data marks a dirty bit and schedules
 * executeBindings, which rewrites the fields, the gender tabs, the button states and the label
 * chips from the current values. The tap listeners are attached once in the constructor and read
 * mFragment and mViewModel at tap time, so the setters can be called at any point; the input
 * filters come from the first fragment a binding pass sees.
 */
package unnamed;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.garsaren.glow.business.ugc.impl.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 * Binding of ugc_npc_step1_fragment, the first step of the NPC creation flow. It keeps the name,
 * setting, star and opening fields and the gender choice in step with the flow's view model, shows
 * the label chips, enables "next" only once a name, a gender and a setting are given, and forwards
 * the page's taps to the step fragment. The fragment's input filters are applied at the first
 * binding pass.
 */
public class UgcNpcStep1FragmentBinding extends ViewDataBinding {

    @NonNull
    private final View rootView;
    /** Scrolls the step's form. */
    @NonNull
    public final ScrollView ugcNpcStep1Sv;
    /** The form inside [ugcNpcStep1Sv]. */
    @NonNull
    public final LinearLayout ugcNpcStep1Lyt;
    @NonNull
    public final TextView ugcNpcStep1CloseTv;
    /** Opens the creation guide; hidden until the page has shown. */
    @NonNull
    public final TextView ugcNpcCreateTv;
    @NonNull
    public final EditText ugcNpcNameEdt;
    @NonNull
    public final TextView ugcNpcGenderMaleTv;
    @NonNull
    public final TextView ugcNpcGenderFemaleTv;
    @NonNull
    public final TextView ugcNpcRandomDescTv;
    @NonNull
    public final EditText ugcNpcSettingDescEdt;
    @NonNull
    public final EditText ugcNpcReferStarEdt;
    @NonNull
    public final EditText ugcNpcOpeningEdt;
    /** Holds one chip per label, then the add chip. */
    @NonNull
    public final FlexboxLayout ugcNpcTagLyt;
    @NonNull
    public final TextView ugcNpcStep1NextTv;
    /** Dims the page while the label input is open; a tap closes the input. */
    @NonNull
    public final View ugcTagInputBlankArea;
    @NonNull
    public final LinearLayout ugcTagInputLyt;
    @NonNull
    public final EditText ugcTagInputEdt;
    @NonNull
    public final TextView ugcTagSubmitTv;

    @Nullable
    private UgcNpcStep1Fragment mFragment;
    @Nullable
    private AvatarDescSource mViewModel;

    /**
     * Set at the first binding pass that has a fragment; the filters of a fragment set after that
     * are not applied.
     */
    private boolean filtersApplied = false;

    // bits 0..5: the view model's gender, setting, labels, name, label input, star/opening live
    // data changed; bit 6: fragment; bit 7: view model; bit 8: full rebind
    private long dirtyFlags = -1L;

    private UgcNpcStep1FragmentBinding(@NonNull View root) {
        // The 7 is the number of observed live data: local field ids 0 to 6, registered in
        // executeBindings and accepted by onFieldChange.
        super(DataBindingUtil.getDefaultComponent(), root, 7);
        this.rootView = root;
        this.ugcNpcStep1Sv = root.findViewById(R.id.ugcNpcStep1Sv);
        this.ugcNpcStep1Lyt = root.findViewById(R.id.ugcNpcStep1Lyt);
        this.ugcNpcStep1CloseTv = root.findViewById(R.id.ugcNpcStep1CloseTv);
        this.ugcNpcCreateTv = root.findViewById(R.id.ugcNpcCreateTv);
        this.ugcNpcNameEdt = root.findViewById(R.id.ugcNpcNameEdt);
        this.ugcNpcGenderMaleTv = root.findViewById(R.id.ugcNpcGenderMaleTv);
        this.ugcNpcGenderFemaleTv = root.findViewById(R.id.ugcNpcGenderFemaleTv);
        this.ugcNpcRandomDescTv = root.findViewById(R.id.ugcNpcRandomDescTv);
        this.ugcNpcSettingDescEdt = root.findViewById(R.id.ugcNpcSettingDescEdt);
        this.ugcNpcReferStarEdt = root.findViewById(R.id.ugcNpcReferStarEdt);
        this.ugcNpcOpeningEdt = root.findViewById(R.id.ugcNpcOpeningEdt);
        this.ugcNpcTagLyt = root.findViewById(R.id.ugcNpcTagLyt);
        this.ugcNpcStep1NextTv = root.findViewById(R.id.ugcNpcStep1NextTv);
        this.ugcTagInputBlankArea = root.findViewById(R.id.ugcTagInputBlankArea);
        this.ugcTagInputLyt = root.findViewById(R.id.ugcTagInputLyt);
        this.ugcTagInputEdt = root.findViewById(R.id.ugcTagInputEdt);
        this.ugcTagSubmitTv = root.findViewById(R.id.ugcTagSubmitTv);

        // Each listener reads mFragment at tap time, so taps before setFragment do nothing and a
        // later fragment gets them without rewiring.
        ugcNpcStep1CloseTv.setOnClickListener(v -> { if (mFragment != null) mFragment.onPageClose(); });
        ugcNpcCreateTv.setOnClickListener(v -> { if (mFragment != null) mFragment.openCreateGuide(); });
        ugcNpcRandomDescTv.setOnClickListener(v -> { if (mFragment != null) mFragment.requestRandomDesc(); });
        ugcNpcStep1NextTv.setOnClickListener(v -> { if (mFragment != null) mFragment.onStepNextClick(); });
        ugcTagInputBlankArea.setOnClickListener(v -> { if (mFragment != null) mFragment.refreshTagInputVisibility(); });
        ugcTagSubmitTv.setOnClickListener(v -> { if (mFragment != null) mFragment.submitTagInput(); });
        ugcTagInputEdt.setOnEditorActionListener((v, actionId, event) ->
                mFragment != null && mFragment.onTagEditorAction(v, actionId, event));
        // Gender is stored as 1 for male and 2 for female; the setValue reaches onFieldChange, and
        // the next pass highlights the tapped tab.
        ugcNpcGenderMaleTv.setOnClickListener(v -> { if (mViewModel != null) mViewModel.getGenderLiveData().setValue(1); });
        ugcNpcGenderFemaleTv.setOnClickListener(v -> { if (mViewModel != null) mViewModel.getGenderLiveData().setValue(2); });
        // The indexes 0 to 3 pick the live data in fieldLiveData: name, setting, star and opening.
        ugcNpcNameEdt.addTextChangedListener(new FieldWatcher(0));
        ugcNpcSettingDescEdt.addTextChangedListener(new FieldWatcher(1));
        ugcNpcReferStarEdt.addTextChangedListener(new FieldWatcher(2));
        ugcNpcOpeningEdt.addTextChangedListener(new FieldWatcher(3));

        this.setRootTag(root);
        // Replaces the initial all-set flags with the full-rebind bit and schedules the first
        // executeBindings.
        this.invalidateAll();
    }

    /** Copies what the user types in one field into its live data of the view model. */
    private final class FieldWatcher implements TextWatcher {
        private final int field;

        FieldWatcher(int field) {
            this.field = field;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Runs on every edit, including the setText calls that showText makes during a binding
         * pass.
         */
        @Override
        public void afterTextChanged(Editable s) {
            MutableLiveData<String> target = fieldLiveData(field);
            String text = s == null ? "" : s.toString();
            // Writes only on a real change, which stops the loop of setValue, rebind and setText;
            // when the live data holds null and showText clears the field, the empty string is
            // written back, so null becomes "".
            if (target != null && !text.equals(target.getValue())) {
                target.setValue(text);
            }
        }
    }

    /**
     * Returns null while no view model is set, so text typed before setViewModel is not stored.
     */
    @Nullable
    private MutableLiveData<String> fieldLiveData(int field) {
        AvatarDescSource vm = mViewModel;
        if (vm == null) return null;
        switch (field) {
            case 0: return vm.getNameLiveData();
            // The setting field's text goes to getGenderTextLiveData, the same live data
            // executeBindings shows in ugcNpcSettingDescEdt and checks for the next button.
            case 1: return vm.getGenderTextLiveData();
            case 2: return vm.getReferStarLiveData();
            // Index 3, and any other index, maps to the opening.
            default: return vm.getOpeningLiveData();
        }
    }

    @NonNull
    public static UgcNpcStep1FragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return bind(inflater.inflate(R.layout.ugc_npc_step1_fragment, parent, attachToParent));
    }

    /** The view must have been inflated from ugc_npc_step1_fragment. */
    @NonNull
    public static UgcNpcStep1FragmentBinding bind(@NonNull View view) {
        return new UgcNpcStep1FragmentBinding(view);
    }

    /** Sets the step page that gets the taps and supplies the input filters. */
    public void setFragment(@Nullable UgcNpcStep1Fragment fragment) {
        // Bit 0x40 only keeps hasPendingBindings true; executeBindings reads every value again
        // whichever bits are set.
        this.mFragment = fragment;
        synchronized (this) {
            this.dirtyFlags |= 0x40L;
        }
        this.requestRebind();
    }

    @Nullable
    public UgcNpcStep1Fragment getFragment() {
        return mFragment;
    }

    /** Sets the creation flow's view model whose step-1 fields are shown and edited. */
    public void setViewModel(@Nullable AvatarDescSource viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x80L;
        }
        this.requestRebind();
    }

    @Nullable
    public AvatarDescSource getViewModel() {
        return mViewModel;
    }

    /**
     * Calls setText only when the text differs, so passes caused by other fields leave the text
     * being typed untouched; null shows as an empty field.
     */
    private static void showText(EditText edit, @Nullable String value) {
        String text = value == null ? "" : value;
        if (!text.equals(edit.getText().toString())) {
            edit.setText(text);
        }
    }

    /**
     * True only for a non-null value that still has a character after trim, so "  " counts as
     * empty.
     */
    private static boolean hasText(@Nullable MutableLiveData<String> live) {
        String value = live == null ? null : live.getValue();
        return value != null && !value.trim().isEmpty();
    }

    @Override
    protected void executeBindings() {
        // All dirty bits are cleared and not consulted: each pass reads and rewrites every view
        // from the current values.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        UgcNpcStep1Fragment fragment = mFragment;
        AvatarDescSource vm = mViewModel;
        MutableLiveData<Integer> gender = vm != null ? vm.getGenderLiveData() : null;
        MutableLiveData<String> setting = vm != null ? vm.getGenderTextLiveData() : null;
        MutableLiveData<List<UgcTag>> tags = vm != null ? vm.getTagsLiveData() : null;
        MutableLiveData<String> name = vm != null ? vm.getNameLiveData() : null;
        MutableLiveData<String> tagInput = vm != null ? vm.getTagInputLiveData() : null;
        // Registers each live data under its local field id, 0 for gender through 6 for the
        // opening; passing null once the view model is gone drops the previous observation.
        updateLiveDataRegistration(0, gender);
        updateLiveDataRegistration(1, setting);
        updateLiveDataRegistration(2, tags);
        updateLiveDataRegistration(3, name);
        updateLiveDataRegistration(4, tagInput);
        updateLiveDataRegistration(5, vm != null ? vm.getReferStarLiveData() : null);
        updateLiveDataRegistration(6, vm != null ? vm.getOpeningLiveData() : null);

        // Set before the texts below, because setText runs a field's filters, so values from the
        // view model are cut by them when first shown.
        if (fragment != null && !filtersApplied) {
            filtersApplied = true;
            ugcNpcNameEdt.setFilters(fragment.getNameFilters());
            ugcNpcSettingDescEdt.setFilters(fragment.getDescFilters());
            ugcNpcReferStarEdt.setFilters(fragment.getReferFilters());
            ugcNpcOpeningEdt.setFilters(fragment.getOpeningFilters());
            ugcTagInputEdt.setFilters(fragment.getTagFilters());
        }
        // Without a view model the views keep whatever the last pass showed.
        if (vm == null) return;

        showText(ugcNpcNameEdt, name.getValue());
        showText(ugcNpcSettingDescEdt, setting.getValue());
        showText(ugcNpcReferStarEdt, vm.getReferStarLiveData().getValue());
        showText(ugcNpcOpeningEdt, vm.getOpeningLiveData().getValue());

        // A null gender counts as 0: neither tab is selected and both stay at half alpha.
        Integer g = gender.getValue();
        int genderValue = g == null ? 0 : g;
        ugcNpcGenderMaleTv.setSelected(genderValue == 1);
        ugcNpcGenderMaleTv.setAlpha(genderValue == 1 ? 1f : 0.5f);
        ugcNpcGenderFemaleTv.setSelected(genderValue == 2);
        ugcNpcGenderFemaleTv.setAlpha(genderValue == 2 ? 1f : 0.5f);

        // Example: name "Ann", gender 2 and setting "  " give false because the setting is blank,
        // so next stays disabled at alpha 0.4.
        boolean canGoOn = hasText(name) && (genderValue == 1 || genderValue == 2) && hasText(setting);
        ugcNpcStep1NextTv.setEnabled(canGoOn);
        ugcNpcStep1NextTv.setAlpha(canGoOn ? 1f : 0.4f);

        // The label submit link follows the label input the same way, enabled only for non-blank
        // text.
        boolean canSubmitTag = hasText(tagInput);
        ugcTagSubmitTv.setEnabled(canSubmitTag);
        ugcTagSubmitTv.setAlpha(canSubmitTag ? 1f : 0.4f);

        // The chips are removed and rebuilt from the current label list on every pass, whichever
        // value changed; a null list leaves the row empty.
        ugcNpcTagLyt.removeAllViews();
        List<UgcTag> list = tags.getValue();
        if (list != null) {
            for (UgcTag tag : list) {
                ugcNpcTagLyt.addView(chipFor(tag));
            }
        }
    }

    /** One chip: "#label" for a label, the add text for the add chip (dimmed when disabled). */
    private TextView chipFor(UgcTag tag) {
        TextView chip = new TextView(rootView.getContext());
        // 8 dp in pixels, truncated to an int; at density 3 this gives 24 px at the sides and 12
        // px at the top and bottom.
        int pad = (int) (8 * rootView.getResources().getDisplayMetrics().density);
        chip.setPadding(pad, pad / 2, pad, pad / 2);
        chip.setTextColor(0xFFFFFFFF);
        chip.setBackgroundResource(R.color.ugc_button_secondary_bg);
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, pad / 2, pad, pad / 2);
        chip.setLayoutParams(lp);
        // A tag of neither type gets a chip with no text, which still reacts to taps.
        if (tag instanceof UgcTextTag) {
            chip.setText("#" + ((UgcTextTag) tag).getText());
        } else if (tag instanceof UgcAddTag) {
            chip.setText(R.string.ugc_npc_step1_tag_add);
            chip.setAlpha(((UgcAddTag) tag).getEnabled() ? 1f : 0.4f);
        }
        // Every chip, the add chip included, hands its own tag to the fragment's submit action;
        // the fragment is read at tap time.
        chip.setOnClickListener(v -> {
            UgcNpcStep1Fragment fragment = mFragment;
            if (fragment != null) fragment.getTagSubmitAction().invoke(tag);
        });
        return chip;
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the full-rebind bit 0x100, counts as pending.
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        // Overwrites the flags instead of adding a bit; executeBindings does not read which bits
        // are set, so no pending change is lost.
        synchronized (this) {
            this.dirtyFlags = 0x100L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only ids 0 to 6, the observed live data, are accepted; returning true makes the runtime
        // schedule a rebind.
        if (localFieldId < 0 || localFieldId > 6) return false;
        synchronized (this) {
            this.dirtyFlags |= (1L << localFieldId);
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variables are set through setFragment and setViewModel only.
        return false;
    }
}
