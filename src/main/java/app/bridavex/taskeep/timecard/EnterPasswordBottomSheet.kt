/*
 * Shows a bottom sheet that asks for the stored password and runs a callback only when the typed
 * text matches it. onCreateView inflates the binding, and onViewCreated disables the confirm
 * button, wires the listeners, then opens the keyboard and expands the sheet after a short delay.
 * A text watcher clears the error state on each edit and enables confirm only for non-empty input.
 * On confirm, the input is compared with the PASSWORD entry from the SharedPreferences given to
 * the constructor.
 */
package app.bridavex.taskeep.timecard

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.bridavex.taskeep.timecard.Constants.PASSWORD
import app.bridavex.taskeep.timecard.databinding.BottomSheetEnterPasswordBinding

import ir.bridavex.standardcomponent.base.BaseBottomSheet
import ir.bridavex.standardcomponent.constants.EditTextStateType
import ir.bridavex.standardcomponent.utils.openKeyboard

/** The defaults give the no-argument constructor that the system recreates a fragment with. */
class EnterPasswordBottomSheet (
    private val sharedPreferences: SharedPreferences? = null,
    private val primaryCallback: (() -> Unit)? = null,
) : BaseBottomSheet() {

    /**
     * Set in onCreateView; every later use goes through ?.let, so steps are skipped while it is
     * null.
     */
    private var binding: BottomSheetEnterPasswordBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BottomSheetEnterPasswordBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let { binding ->
            binding.footerButtonsParent.primaryButton?.apply {
                setButtonTitle(getString(R.string.confirm))
                // Starts disabled because the field is empty; only the text watcher in
                // setListeners turns it on.
                setButtonEnable(false)
            }
        }

        setListeners()

        // Runs 150 ms later on the main thread and reads binding again then, skipping the keyboard
        // step if it is null by that time.
        Handler(Looper.getMainLooper()).postDelayed({
            binding?.let { binding ->
                binding.passwordInput.editText?.let { editText ->
                    editText.openKeyboard()
                }
            }
            expandBottomSheet()
        }, 150)
    }

    private fun setListeners() {
        binding?.let {binding ->
            binding.footerButtonsParent.primaryButton?.setOnClickListener {
                // With a null primaryCallback the click does nothing: no check, no error and no
                // dismiss.
                primaryCallback?.let {
                    // If sharedPreferences is null, password is null and never equals the typed
                    // string, so every attempt shows the error.
                    val password = sharedPreferences?.getString(PASSWORD, "")
                    if (password == binding.passwordInput.editText?.text.toString()) {
                        primaryCallback.invoke()
                        // The callback runs before the sheet closes.
                        dismiss()
                    } else {
                        // The error stays until the next edit, because afterTextChanged clears it.
                        binding.passwordInput.setEditTextDesc(getString(R.string.worng_password), true)
                        binding.passwordInput.setEditTextState(EditTextStateType.DANGER)
                    }
                }
            }
        }

        binding?.let {binding ->
            binding.footerButtonsParent.cancelButton?.setOnClickListener {
                dismiss()
            }
        }

        binding?.let {binding ->
            binding.passwordInput.editText?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Clears any wrong-password message on every edit, including the edit that
                    // empties the field.
                    binding.passwordInput.setEditTextDesc("", false)
                    binding.passwordInput.setEditTextState(EditTextStateType.INITIAL)
                    // For example, deleting the last character disables confirm again.
                    if (s.isNullOrEmpty()) {
                        binding.footerButtonsParent.primaryButton?.setButtonEnable(false)
                    } else {
                        binding.footerButtonsParent.primaryButton?.setButtonEnable(true)
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
    }
}
