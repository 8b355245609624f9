/*
 * This activity is the app's first-run setup form. On every launch it installs the splash screen
 * and applies the saved theme, then either shows the form or, once setup has been confirmed, opens
 * QrActivity and finishes. The form is filled from SharedPreferences, and each edit to the code or
 * password re-runs validate(), which turns the confirm button on or off. The night-mode switch
 * saves and applies its value at once. The lock-timeout choice lives only in selectedLockTimeOut
 * until confirm writes every value, clears the fresh flag and hands off to QrActivity.
 */
package app.bridavex.taskeep.timecard

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.edit
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.bridavex.taskeep.timecard.databinding.ActivityMainBinding
import ir.bridavex.standardcomponent.bottomsheet.itemselector.ItemSelectorBottomSheet
import ir.bridavex.standardcomponent.model.ItemSelectorModel
import ir.bridavex.standardcomponent.utils.adjustFontScale
import ir.bridavex.standardcomponent.utils.dp
import ir.bridavex.standardcomponent.utils.orDefault
import ir.bridavex.standardcomponent.utils.setInsets
import ir.bridavex.standardcomponent.utils.setStatusBarTransparent
import ir.bridavex.standardcomponent.utils.showToast

class MainActivity : AppCompatActivity() {
    /**
     * Set in onCreate and cleared in onDestroy; the binding getter throws if it is read while this
     * is null.
     */
    private var _binding: ActivityMainBinding? = null
    private val binding get() = _binding!!

    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Holds the last accepted lock timeout until confirm saves it. It stays null until
     * checkLockScreenTimeout accepts a value, and it is set to null again by the Never item.
     */
    private var selectedLockTimeOut: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen library needs this call before super.onCreate.
        installSplashScreen()
        sharedPreferences = getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE)
        // Every start passes here, also one that hands off to QrActivity: the saved theme applies
        // before the first screen is created.
        when (sharedPreferences.getString(Constants.APP_THEME, null)) {
            Constants.NIGHT_MODE -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            Constants.DAY_MODE -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
        // The night mode is set before super.onCreate, so the first inflated layout already uses
        // the chosen theme.
        super.onCreate(savedInstanceState)

        _binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        adjustFontScale(this, resources.configuration, 1f)
        setStatusBarTransparent(this)
        setInsets(this)

        checkIsFresh()

    }

    private fun checkIsFresh() {
        // The default is true, so a start with no stored flag shows the form. Only the confirm
        // button stores false.
        if (sharedPreferences.getBoolean(Constants.IS_FRESH, true))
            setupViews()
        else {
            startActivity(Intent(this@MainActivity, QrActivity::class.java))
            // Finishing removes this activity from the back stack, so Back from QrActivity does
            // not return here.
            finish()
        }
    }

    private fun setupViews() {
        binding.timeCardeCodeInput.editText?.letterSpacing = dp(1f)
        binding.timeCardeCodeInput.editText?.setText(
            sharedPreferences.getString(Constants.CODE, "")
        )

        binding.passwordInput.editText?.setText(
            sharedPreferences.getString(Constants.PASSWORD, "")
        )

        // An unset theme shows the switch as off, even though onCreate forced no night mode in
        // that case.
        when (sharedPreferences.getString(Constants.APP_THEME, null)) {
            Constants.DAY_MODE -> binding.nightModeSwitch.setSwitchCheck(false)
            Constants.NIGHT_MODE -> binding.nightModeSwitch.setSwitchCheck(true)
            else -> binding.nightModeSwitch.setSwitchCheck(false)
        }

        binding.nightModeSwitch.setItemCheckChangeListener { isChecked ->
            if (isChecked) {
                sharedPreferences.edit { putString(Constants.APP_THEME, Constants.NIGHT_MODE) }
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                sharedPreferences.edit { putString(Constants.APP_THEME, Constants.DAY_MODE) }
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }

        binding.showOnTopOfAppsSwitch.setSwitchCheck(
            sharedPreferences.getBoolean(
                Constants.SHOW_ON_LOCK_SCREEN,
                false
            )
        )

        // The stored timeout goes through the same check as a new choice. The default 0 lands in
        // the Never branch. A stored 1200000 is rejected with a toast if the system screen-off
        // timeout has since reached 20 minutes or more, which leaves selectedLockTimeOut null.
        checkLockScreenTimeout(
            sharedPreferences.getLong(Constants.TIMEOUT, 0)
        )

        // Called once before the watchers are added, so the button state matches the prefilled
        // text.
        validate()

        binding.autoLockScreenButton.setOnClickListener { showSelectLockTimeoutBottomSheet() }

        binding.timeCardeCodeInput.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                validate()
            }
        })

        binding.passwordInput.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                validate()
            }
        })

        binding.confirmButton.setOnClickListener {
            // validate is checked again because the app bar icon also reaches this listener
            // through performClick.
            if (validate()) {
                sharedPreferences.edit {
                    putString(
                        Constants.CODE,
                        binding.timeCardeCodeInput.editText?.text.toString()
                    )
                    putBoolean(
                        Constants.SHOW_ON_LOCK_SCREEN,
                        binding.showOnTopOfAppsSwitch.isChecked
                    )
                    // A null selection, from Never or from no accepted choice, is passed through
                    // orDefault before it is stored.
                    putLong(
                        Constants.TIMEOUT,
                        selectedLockTimeOut.orDefault()
                    )
                    putString(
                        Constants.PASSWORD,
                        binding.passwordInput.editText?.text.toString()
                    )
                    // After this commit, the next start skips the form in checkIsFresh.
                    putBoolean(Constants.IS_FRESH, false)
                    // The theme is written from the switch state, so an unset theme is stored as
                    // day mode when the switch is off.
                    if (binding.nightModeSwitch.isChecked)
                        putString(Constants.APP_THEME, Constants.NIGHT_MODE)
                    else
                        putString(Constants.APP_THEME, Constants.DAY_MODE)
                }
                startActivity(Intent(this@MainActivity, QrActivity::class.java))
                finish()
            }
        }

        binding.appBar.firstIcon?.setOnClickListener {
            binding.confirmButton.performClick()
        }

        binding.guideButton.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app-guide.example/tutorial")))
        }

    }

    private fun showSelectLockTimeoutBottomSheet() {
        // A lateinit local lets each item callback dismiss the sheet. The callbacks only run after
        // the assignment and show(), so the variable is set by then.
        lateinit var bottomSheet: ItemSelectorBottomSheet
        bottomSheet = ItemSelectorBottomSheet(
            titleText = getString(R.string.auto_lock_screen),
            itemList = arrayListOf(
                ItemSelectorModel(
                    id = "1",
                    title = getString(R.string.str_20_minutes),
                    callback = {
                        checkLockScreenTimeout(1200000)
                        bottomSheet.dismiss()
                    }
                ),
                ItemSelectorModel(
                    id = "2",
                    title = getString(R.string.str_40_minutes),
                    callback = {
                        checkLockScreenTimeout(2400000)
                        bottomSheet.dismiss()
                    }
                ),
                ItemSelectorModel(
                    id = "3",
                    title = getString(R.string.str_1_hour),
                    callback = {
                        checkLockScreenTimeout(3600000)
                        bottomSheet.dismiss()
                    }
                ),
                ItemSelectorModel(
                    id = "4",
                    title = getString(R.string.never),
                    callback = {
                        checkLockScreenTimeout(null)
                        bottomSheet.dismiss()
                    }
                )
            )
        )
        bottomSheet.show(supportFragmentManager, null)
    }

    private fun checkLockScreenTimeout(timeout: Long?) {
        // This is the device screen-off timeout in milliseconds, read again on each check.
        val timeoutInMillis = Settings.System.getInt(
            contentResolver,
            Settings.System.SCREEN_OFF_TIMEOUT
        )
        // A choice is accepted only if it is longer than the system screen-off timeout. With a
        // system timeout of 1800000 (30 minutes), 20 minutes is rejected with a toast and 40
        // minutes is accepted. Only an accepted choice is stored; a rejected one leaves the choice
        // before it, which the button still shows.
        when (timeout) {
            1200000L -> {
                if (timeout > timeoutInMillis) {
                    selectedLockTimeOut = timeout
                    binding.autoLockScreenButton.setButtonTitle(getString(R.string.str_20_minutes))
                } else
                    showToast(this@MainActivity, getString(R.string.lock_screen_timeout_error))
            }

            2400000L -> {
                if (timeout > timeoutInMillis) {
                    selectedLockTimeOut = timeout
                    binding.autoLockScreenButton.setButtonTitle(getString(R.string.str_40_minutes))
                } else
                    showToast(this@MainActivity, getString(R.string.lock_screen_timeout_error))
            }

            3600000L -> {
                if (timeout > timeoutInMillis) {
                    selectedLockTimeOut = timeout
                    binding.autoLockScreenButton.setButtonTitle(getString(R.string.str_1_hour))
                } else
                    showToast(this@MainActivity, getString(R.string.lock_screen_timeout_error))
            }

            else -> {
                // Any value other than the three listed options takes this branch without
                // comparison, including null and 0. For example, a stored 0 shows Never and sets
                // selectedLockTimeOut to 0.
                selectedLockTimeOut = timeout
                binding.autoLockScreenButton.setButtonTitle(getString(R.string.never))
            }
        }
    }

    /**
     * Returns true only when the code has exactly 8 characters and the password is not empty, and
     * it sets the confirm button to match. For example, the code "1234567" with any password gives
     * false. A missing editText gives a null length, which is not 8, so the result is false.
     */
    private fun validate(): Boolean {
        return if (
            binding.timeCardeCodeInput.editText?.text.isNullOrEmpty() ||
            binding.timeCardeCodeInput.editText?.text?.length != 8 ||
            binding.passwordInput.editText?.text.isNullOrEmpty()
        ) {
            binding.confirmButton.setButtonEnable(false)
            false
        } else {
            binding.confirmButton.setButtonEnable(true)
            true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is released after super.onDestroy, and any later read of binding throws.
        _binding = null
    }

}
