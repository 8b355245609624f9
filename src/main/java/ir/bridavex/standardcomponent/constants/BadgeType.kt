package ir.bridavex.standardcomponent.constants

/** A badge is a plain dot or a number. */
enum class BadgeType {
    DOT, NUMBER
}
