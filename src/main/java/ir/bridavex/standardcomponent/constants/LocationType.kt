package ir.bridavex.standardcomponent.constants

/** The corner of the anchor view that a popup opens from. */
enum class LocationType {
    BOTTOM_LEFT, BOTTOM_RIGHT, TOP_LEFT, TOP_RIGHT
}
