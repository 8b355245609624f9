package ir.bridavex.standardcomponent.constants

/** Button style; ordinals are the XML type values. */
enum class ButtonType {
    CONTAINED, OUTLINED, TEXT, LINK
}
