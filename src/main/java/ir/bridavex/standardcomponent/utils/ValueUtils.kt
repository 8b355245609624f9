/*
 * Null and text helpers: a null value becomes the type's empty value ("" , 0, false), in
 * extension and plain-function form.
 */
package ir.bridavex.standardcomponent.utils

fun String?.orDefault(): String = this ?: ""

fun Int?.orDefault(): Int = this ?: 0

fun Long?.orDefault(): Long = this ?: 0L

fun Float?.orDefault(): Float = this ?: 0f

fun Double?.orDefault(): Double = this ?: 0.0

fun Boolean?.orDefault(): Boolean = this ?: false

@JvmName("orDefaultOf")
fun orDefault(value: String?): String = value.orDefault()

@JvmName("orDefaultOf")
fun orDefault(value: Int?): Int = value.orDefault()

fun Boolean?.orFalse(): Boolean = this ?: false

fun Boolean?.orTrue(): Boolean = this ?: true

@JvmName("orFalseOf")
fun orFalse(value: Boolean?): Boolean = value.orFalse()

fun String?.isEmptyOrNull(): Boolean = this.isNullOrEmpty()

@JvmName("isEmptyOrNullOf")
fun isEmptyOrNull(value: String?): Boolean = value.isEmptyOrNull()

/** Persian (۰-۹) and Arabic-Indic (٠-٩) digits become 0-9; other characters stay. */
fun String.convertPersianArabicDigitsToEnglishDigits(): String = map {
    when (it) {
        in '۰'..'۹' -> '0' + (it - '۰')
        in '٠'..'٩' -> '0' + (it - '٠')
        else -> it
    }
}.joinToString("")
