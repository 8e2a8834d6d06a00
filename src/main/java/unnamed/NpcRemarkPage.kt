package unnamed

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.business.npc.impl.memory.NpcRemarkActivity
import com.garsaren.glow.common.bean.npc.Remark

/**
 * The note page hosted by [NpcRemarkActivity]: the user edits what the NPC calls them, extra
 * notes and their gender, and saves through [NpcRemarkViewModel] (which previews the prompt,
 * saves it, and finishes the activity with the new [Remark] as result). Its arguments are the
 * bundle built by [NpcRemarkActivity.launchRemarkEditor].
 */
class NpcRemarkPage : BaseScreenFragment() {

    override val layoutId: Int = R.layout.npc_remark_page

    /** Built from the arguments; a missing id is -1 and a missing name is empty. */
    override val viewModel: NpcRemarkViewModel by viewModels {
        val args = arguments
        @Suppress("DEPRECATION")
        NpcRemarkViewModel.NpcRemarkViewModelFactory(
            args?.getLong(NpcRemarkActivity.EXTRA_ID_KEY, -1L) ?: -1L,
            args?.getString(NpcRemarkActivity.EXTRA_NAME_KEY).orEmpty(),
            args?.getParcelable<Remark>(NpcRemarkActivity.EXTRA_REMARK_KEY)
        )
    }

    /** The layout has no generated binding: the root view is the binding. */
    override fun bindView(view: View): ViewBinding = ViewBinding { view }

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        view.findViewById<TextView>(R.id.remarkCallMeTv).text = viewModel.callMeText
        view.findViewById<TextView>(R.id.remarkExtraTv).text = viewModel.extraSettingText
        view.findViewById<TextView>(R.id.remarkBackTv).setOnClickListener { activity?.finish() }

        val titleEt = view.findViewById<EditText>(R.id.remarkTitleEt)
        val noteEt = view.findViewById<EditText>(R.id.remarkNoteEt)
        titleEt.setText(viewModel.titleInput.value.orEmpty())
        noteEt.setText(viewModel.descInput.value.orEmpty())
        titleEt.addTextChangedListener(InputWatcher { viewModel.titleInput.value = it })
        noteEt.addTextChangedListener(InputWatcher { viewModel.descInput.value = it })

        val genderRg = view.findViewById<RadioGroup>(R.id.remarkGenderRg)
        when (viewModel.gender.value) {
            GENDER_MALE -> genderRg.check(R.id.remarkMaleRb)
            GENDER_FEMALE -> genderRg.check(R.id.remarkFemaleRb)
        }
        genderRg.setOnCheckedChangeListener { _, checkedId ->
            viewModel.setGender(if (checkedId == R.id.remarkMaleRb) GENDER_MALE else GENDER_FEMALE)
        }

        val submitTv = view.findViewById<TextView>(R.id.remarkSubmitTv)
        submitTv.setOnClickListener { viewModel.onSubmitClick(this) }
        // Saving is possible only when something changed and no save is running.
        val updateSubmit = {
            val enabled = viewModel.submitEnabled.value == true && viewModel.submitting.value != true
            submitTv.isEnabled = enabled
            submitTv.alpha = if (enabled) 1f else 0.4f
        }
        viewModel.submitEnabled.observe(viewLifecycleOwner) { updateSubmit() }
        viewModel.submitting.observe(viewLifecycleOwner) { updateSubmit() }
    }

    /** Reports each edit's full text. */
    private class InputWatcher(private val onText: (String) -> Unit) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            onText(s?.toString().orEmpty())
        }
    }

    private companion object {
        /** Gender values sent with the note: 1 male, 2 female. */
        const val GENDER_MALE = 1
        const val GENDER_FEMALE = 2
    }
}
