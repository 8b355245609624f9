package ir.bridavex.standardcomponent.model

/** One wheel entry of the time and day pickers: the text shown and the number it stands for. */
data class DateTimePickerModel(
    val title: String,
    val value: Int
)
