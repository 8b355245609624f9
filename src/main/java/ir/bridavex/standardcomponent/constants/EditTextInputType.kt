package ir.bridavex.standardcomponent.constants

/** Keyboard and text type of an edit-text component; ordinals are the XML inputType values. */
enum class EditTextInputType {
    TEXT, NUMBER, DECIMAL, PHONE, EMAIL, PASSWORD, MULTILINE
}
