package ir.bridavex.standardcomponent.constants

/** Colour role of a component. Ordinals are the values of the XML colorType attributes. */
enum class ColorType {
    PRIMARY, SUCCESS, DANGER, WARNING, DARK, LIGHT, GRAY, NEUTRAL, ALTERNATIVE
}
