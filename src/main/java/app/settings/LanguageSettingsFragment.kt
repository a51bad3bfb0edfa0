/*
 * Lets the user pick the app language from four options and applies it on save. On view creation,
 * the four option views are stored under the indices 0 to 3, and each one gets the shared click
 * listener. The index saved under "language" in the "jalvenex_settings" preferences is then copied
 * into the companion field language, and its view is shown selected. saveSettings turns that same
 * field into a locale tag and passes it to setAppLocale before the base class save runs.
 */
package app.settings

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import btservice.ClickHandler
import btservice.PrintNavigator
import btservice.setAppLocale
import com.jalvenex.tubeprinter.R
import java.util.Locale

class LanguageSettingsFragment(host: PrintNavigator) :
    BaseSettingFragment(
        host,
        null,
        R.layout.fragment_setting_language_settings,
    ) {
    /**
     * language lives in the companion, so every instance and any Java caller share one value, and
     * its indices match the keys of optionViews.
     */
    companion object {
        @JvmField
        var language: Int = 0
    }
    @JvmField
    val optionViews = mutableMapOf<Int, View>()

    /**
     * Lazy, so the activity is looked up only on first use, which needs the fragment to be
     * attached.
     */
    @JvmField
    val preferences = lazy {
        requireActivity().getSharedPreferences("jalvenex_settings", Context.MODE_PRIVATE)
    }
    private val clickListener: View.OnClickListener
    init {
        this.clickListener = ClickHandler(6, this)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d("more", "SettingLanguageSettingsFragment, onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        optionViews.apply {
            put(0, view.findViewById<View>(R.id.tv0)!!)
            put(1, view.findViewById<View>(R.id.tv025)!!)
            put(2, view.findViewById<View>(R.id.tv05)!!)
            put(3, view.findViewById<View>(R.id.tv075)!!)
            values.forEach { (it as TextView).setOnClickListener(clickListener) }
            Log.d("more", "SettingLanguageSettingsFragment, init")
            preferences.value?.run {
                val it = getInt("language", 0)
                Log.d("more", "SettingLanguageSettingsFragment, init, it: $it")
                // Confirming without a tap applies the stored choice that is shown selected.
                language = it
                optionViews[it]?.let {
                    val tv = it as TextView
                    tv.isSelected = true
                }

            }
        }
    }

    override fun saveSettings() {
        Log.d("SplashFragment", "SettingLanguageSettingsFragment, confirmAction")
        // A value outside 0 to 3 matches no branch, so no locale is set and only the base save
        // runs.
        when (language) {
            0 ->
                {
                    // follow the system locale
                    val it = Locale.getDefault().language
                    // A Chinese system locale with country CN gives "zh-CN", and any other
                    // country, such as TW or HK, gives "zh-TW"; any non-Chinese language passes
                    // its bare code through, so a French system gives "fr".
                    val locale: String =
                        if ("zh" == it) {
                            if ("CN" == Locale.getDefault().country) {
                                "zh-CN"
                            } else {
                                "zh-TW"
                            }
                        } else if ("en" == it) {
                            "en"
                        } else {
                            it
                        }
                    setAppLocale(context as Activity, locale)
                }

            1 -> setAppLocale(context as Activity, "en")
            2 -> setAppLocale(context as Activity, "zh-TW")
            3 -> setAppLocale(context as Activity, "zh-CN")
        }
        super.saveSettings()
    }

}
