/*
 * A configurable alert bottom sheet whose content and behaviour come entirely from constructor
 * properties. onCreateView inflates the view binding, then onViewCreated copies each property into
 * the header, the optional selector field, the optional checkbox and the footer buttons, and
 * routes clicks to the optional callbacks. Button titles, hint and field value are only written
 * when non-empty, so otherwise the layout's own values remain. The cancel callback is shared by
 * the cancel button and by cancelling the dialog.
 */
package ir.bridavex.standardcomponent.bottomsheet.main

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ir.bridavex.standardcomponent.base.BaseBottomSheet
import ir.bridavex.standardcomponent.constants.ColorType
import ir.bridavex.standardcomponent.databinding.BottomSheetMainAlertBinding
import ir.bridavex.standardcomponent.utils.gone
import ir.bridavex.standardcomponent.utils.isEmptyOrNull
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.visible

/**
 * The properties are only read in onViewCreated, so changing them after the view is built has no
 * effect until the view is created again.
 */
class MainAlertBottomSheet(

    var titleText : String? = null,
    var descText : String? = null,
    var primaryButtonText : String? = null,
    var cancelButtonText : String? = null,
    var showCancelButton : Boolean = true,
    var showCheckbox : Boolean = false,
    var headerSectionGravity : Int = Gravity.RIGHT,
    var dangerModeForPrimaryButton : Boolean = false,
    var showSelectorEditText : Boolean = false,
    var selectorEditTextHint : String? = null,
    var selectorEditTextValue : String? = null,
    var checkBoxText : String? = null,
    var selectorEditTextOnClickCallback: (() -> Unit)? = null,
    var cancelOnClickCallback: (() -> Unit)? = null,
    var primaryOnClickCallback: (() -> Unit)? = null,
    var checkBoxOnClickCallback: ((Boolean) -> Unit)? = null
): BaseBottomSheet() {

    /**
     * Null until onCreateView runs; every access uses safe calls, so touching views before
     * inflation does nothing instead of throwing.
     */
    var binding : BottomSheetMainAlertBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BottomSheetMainAlertBinding.inflate(inflater,container,false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.headerSectionParent?.setHeaderTitleText(titleText.orDefault())
        binding?.headerSectionParent?.setHeaderDescText(descText.orDefault())
        // The same gravity is applied to both title and description, right-aligned by default.
        binding?.headerSectionParent?.titleText?.gravity = headerSectionGravity
        binding?.headerSectionParent?.descText?.gravity = headerSectionGravity

        if (dangerModeForPrimaryButton)
            binding?.footerButtonsParent?.primaryButton?.setButtonColorType(itemColorType = ColorType.DANGER)
        else
            binding?.footerButtonsParent?.primaryButton?.setButtonColorType(itemColorType = ColorType.PRIMARY)

        if (showSelectorEditText)
            binding?.selectorEditText?.visible()
        else
            binding?.selectorEditText?.gone()

        // Hint and value are applied only when non-empty, leaving the layout's defaults otherwise.
        if (!selectorEditTextHint.isNullOrEmpty()) binding?.selectorEditText?.setEditTextHint(selectorEditTextHint.orDefault())
        if (!selectorEditTextValue.isNullOrEmpty()) binding?.selectorEditText?.editText?.setText(selectorEditTextValue.orDefault())

        binding?.selectorEditText?.setEditTextOnClickListener {
            selectorEditTextOnClickCallback?.invoke()
        }

        if (!primaryButtonText.isEmptyOrNull()) binding?.footerButtonsParent?.primaryButton?.setButtonTitle(primaryButtonText.orDefault())
        if (!cancelButtonText.isNullOrEmpty()) binding?.footerButtonsParent?.cancelButton?.setButtonTitle(cancelButtonText.orDefault())

        binding?.footerButtonsParent?.showCancelButton(showCancelButton)

        binding?.footerButtonsParent?.primaryButton?.setOnClickListener { primaryOnClickCallback?.invoke() }
        // Without a cancel callback the cancel button just closes the sheet
        binding?.footerButtonsParent?.cancelButton?.setOnClickListener {
            // When a callback is set the sheet stays open; the callback must dismiss it if closing
            // is wanted.
            if (cancelOnClickCallback != null) cancelOnClickCallback?.invoke()
            else dismiss()
        }

        if (showCheckbox) binding?.checkbox?.visible()
        else binding?.checkbox?.gone()
        binding?.checkbox?.text = checkBoxText
        binding?.checkbox?.setOnClickListener {
            // isChecked is read inside the click listener, so the callback gets the checkbox state
            // after this click.
            binding?.checkbox?.let { checkbox -> checkBoxOnClickCallback?.invoke(checkbox.isChecked)}
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling the dialog itself, not only the cancel button, also reaches the cancel
        // callback.
        if (cancelOnClickCallback != null) cancelOnClickCallback?.invoke()
    }

}
