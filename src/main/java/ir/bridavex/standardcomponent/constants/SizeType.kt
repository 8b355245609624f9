package ir.bridavex.standardcomponent.constants

/** Size step of buttons, dividers and seek bars; ordinals are the XML size values. */
enum class SizeType {
    X_SMALL, SMALL, BASE, LARGE, X_LARGE
}
