package ir.bridavex.standardcomponent.constants

/** Where a component takes its fill from: a ColorType, a caller's colour, or a gradient. */
enum class ColorSelectorColorType {
    COLOR_TYPE, CUSTOM_COLOR, MULTI_COLOR
}
