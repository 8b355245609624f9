package ir.bridavex.standardcomponent.constants

/** The surface a component stands on; ordinals are the XML backgroundType values. */
enum class BackgroundType {
    SURFACE, CARD
}
