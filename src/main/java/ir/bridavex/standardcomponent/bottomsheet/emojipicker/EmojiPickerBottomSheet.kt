/*
 * Shows an emoji picker inside a bottom sheet and passes the string of each picked emoji to the
 * constructor's callback. onCreateView inflates the binding, and onViewCreated then wires the
 * picker.
 */
package ir.bridavex.standardcomponent.bottomsheet.emojipicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ir.bridavex.standardcomponent.base.BaseBottomSheet
import ir.bridavex.standardcomponent.databinding.BottomSheetEmojiPickerBinding

class EmojiPickerBottomSheet(
    // The no-op default gives the no-argument constructor the system uses to recreate the sheet; a
    // recreated sheet has lost the caller's callback, so its picks go nowhere.
    private val emojiCallback: ((String) -> Unit) = {}
): BaseBottomSheet() {
    var binding: BottomSheetEmojiPickerBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BottomSheetEmojiPickerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If binding is null, no listener is set. Otherwise every pick invokes the callback with
        // that emoji's string.
        binding?.emojiPickerView?.setOnEmojiPickedListener { pickedEmoji ->
            emojiCallback.invoke(pickedEmoji.emoji)
        }
    }
}
