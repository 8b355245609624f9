package ir.bridavex.standardcomponent.constants

/** Look of an edit-text component; ordinals are the XML state values. */
enum class EditTextStateType {
    INITIAL, DISABLE, DANGER, SUCCESS
}
