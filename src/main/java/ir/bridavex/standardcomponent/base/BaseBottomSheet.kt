/*
 * Base for bottom-sheet dialogs that use the library's CustomBottomSheetDialogTheme and can be
 * opened to full height. The sheet's container is looked up only once the dialog is shown, in the
 * show listener set in onCreateDialog, and kept in bottomSheet. expandBottomSheet reads that
 * field, so a call before the dialog has shown does nothing.
 */
package ir.bridavex.standardcomponent.base

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.bridavex.standardcomponent.R

open class BaseBottomSheet : BottomSheetDialogFragment() {

    var bottomSheet: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle has to run before the dialog is created, so it sits in onCreate rather than
        // onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)

        // One that the system recreates (a rotation, a restored process) has lost the texts and
        // callbacks its caller gave it, so it closes instead of showing without them.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            // design_bottom_sheet is the Material id of the FrameLayout that BottomSheetDialog
            // puts the content in; it is null if the view is not found.
            bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet)
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    fun expandBottomSheet() {
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            // STATE_EXPANDED opens the sheet to its full height instead of its peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
