package ir.bridavex.standardcomponent.constants

/** Seek bar colouring. */
enum class SeekBarColorType {
    DEFAULT, LIGHT
}
