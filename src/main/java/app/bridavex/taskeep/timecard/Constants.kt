/*
 * Holds the key names for one SharedPreferences file and its entries (code, theme, night and day
 * mode, password, lock-screen timeout and flags), plus a guide link.
 */
package app.bridavex.taskeep.timecard

object Constants {
    const val PREFS_NAME = "TimeCardPrefs"
    const val CODE = "TimeCard_CODE"
    const val APP_THEME = "APP_THEME"
    const val NIGHT_MODE = "NIGHT_MODE"
    const val CHECK_NIGHT_MODE = "CHECK_NIGHT_MODE"
    const val DAY_MODE = "DAY_MODE"
    const val GUIDE_URL = "https://app.example/tutorial"

    /**
     * EnterPasswordBottomSheet reads the stored password under this key.
     */
    const val PASSWORD = "TimeCard_PASSWORD"
    const val TIMEOUT = "TimeCard_LOCK_SCREEN_TIMEOUT"
    const val SHOW_ON_LOCK_SCREEN = "TimeCard_SHOW_ON_LOCK_SCREEN"
    const val IS_FRESH = "TimeCard_IS_FRESH"
}
