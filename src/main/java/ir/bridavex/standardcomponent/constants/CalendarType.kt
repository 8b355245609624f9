package ir.bridavex.standardcomponent.constants

/** Calendar whose digits a date picker shows. */
enum class CalendarType {
    JALALI, GEORGIAN
}
