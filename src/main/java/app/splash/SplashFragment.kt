/*
 * Runs the app's splash screen: it shows the version, applies the saved language once, and moves
 * through a queue of startup steps. Each step is handed to SplashAction with a step number, and
 * the next step runs only when onResume, a successful request-123 result or navigateNext calls
 * runPendingActions. fetchFastestUrl picks one of two update hosts by timing a GET to the locale's
 * preferred host and falling back to the other on failure. It returns that host together with a
 * locale-specific page on it.
 */
package app.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.settings.LanguageSettingsFragment
import btservice.BtService
import btservice.PrintNavigator
import btservice.setAppLocale
import com.jalvenex.tubeprinter.R
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * The layout comes through the Fragment layout constructor, so no onCreateView is needed.
 * bluetoothService may be null and is not read by this class's own methods.
 */
class SplashFragment(val flowController : PrintNavigator, val bluetoothService : BtService?) : Fragment(R.layout.fragment_splash) {

    companion object {
        /**
         * Lives in the companion, so it is shared by every SplashFragment in the process;
         * onViewCreated skips setting the locale while it is true.
         */
        var languageApplied : Boolean = false // 应用语言是否已经应用
    }

    lateinit var versionText : TextView // 用于显示当前应用版本号
    val mainHandler = Handler(Looper.getMainLooper()) // 绑定UI线程

    /**
     * Each onResume or successful request-123 result runs only the front action. The order is
     * the Bluetooth check, the version check, then the timeout to the next screen. Once the queue
     * is empty, later calls do nothing.
     */
    private val pendingActions = ArrayDeque(listOf<() -> Unit>(::checkBluetoothEnabled, ::checkNetworkAndVersion, ::scheduleSplashTimeout)) // 等待执行的操作队列

    @JvmField
    var lastUrl : String = ""

    /**
     * requireActivity throws if the fragment is not attached, so the first access must come after
     * attach; here that first access is in onViewCreated.
     */
    private val preferences : SharedPreferences? by lazy { requireActivity().getSharedPreferences("jalvenex_settings", Context.MODE_PRIVATE) }

    /*
    获取最近访问的版本文件更新地址
     */
    suspend fun fetchFastestUrl(): Pair<String, String> {
        Log.d("more", "SplashFragment, getFastestUrl")
        val localeLanguage = Locale.getDefault().language
        val localeCountry = Locale.getDefault().country
        Log.d("more", "SplashFragment, getFastestUrl, localeLanguage: $localeLanguage, localeCountry: $localeCountry")

        // The mainland-China locale (zh with CN) tries the CN host first and every other locale
        // tries the other host; domain2 is always the opposite one, so the two cover both hosts.
        val domain1 = if (localeLanguage == "zh" && localeCountry == "CN") {
            "https://www.updates-cn.example/service/release/last_version.txt"
        } else {
            "https://www.updates.example/service/release/last_version.txt"
        }

        val domain2 = if (localeLanguage == "zh" && localeCountry == "CN") {
            "https://www.updates.example/service/release/last_version.txt"
        } else {
            "https://www.updates-cn.example/service/release/last_version.txt"
        }

        // Picks the page on the chosen host by locale: zh-CN gets the S page, zh-TW the T page,
        // and anything else the E page. For example, zh-HK gets E, and any prefix other than the
        // CN address falls to the non-CN host.
        fun buildUrl(prefix: String): String {
            return if (prefix == "https://www.updates-cn.example/service/release/last_version.txt") {
                when {
                    localeLanguage == "zh" && localeCountry == "CN" -> "https://www.updates-cn.example/service/release/last_version_S.html"
                    localeLanguage == "zh" && localeCountry == "TW" -> "https://www.updates-cn.example/service/release/last_version_T.html"
                    else -> "https://www.updates-cn.example/service/release/last_version_E.html"
                }
            } else {
                when {
                    localeLanguage == "zh" && localeCountry == "CN" -> "https://www.updates.example/service/release/last_version_S.html"
                    localeLanguage == "zh" && localeCountry == "TW" -> "https://www.updates.example/service/release/last_version_T.html"
                    else -> "https://www.updates.example/service/release/last_version_E.html"
                }
            }
        }

        return coroutineScope {
            // 优先根据运行环境实地测速
            val delayTime = withContext(Dispatchers.IO) {
                var responseTime = Long.MAX_VALUE
                val startTime = System.currentTimeMillis()
                var connection: HttpURLConnection? = null
                try {
                    val url = URL(updateHostUrl(domain1))
                    connection = url.openConnection() as HttpURLConnection
                    connection.requestMethod = "GET"
                    connection.connectTimeout = 5000
                    connection.readTimeout = 5000
                    connection.connect()
                    if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                        // Elapsed time runs from before opening the connection until the status
                        // code is read.
                        responseTime = System.currentTimeMillis() - startTime
                    }
                } catch (e: Exception) {
                } finally {
                    connection?.disconnect()
                }
                return@withContext responseTime
            }

            // The fallback host is not probed; it is returned untested when domain1 fails.
            if (delayTime == Long.MAX_VALUE) {
                // 如果 domain1 不可用, 使用 domain2
                withContext(Dispatchers.Main, SubtitleAltTagCoroutine(
                        localeLanguage,
                        localeCountry,
                        this@SplashFragment,
                        null
                    ) as suspend CoroutineScope.() -> Unit)

                Pair(domain2, buildUrl(domain2))
            } else {
                // 使用 domain1
                withContext(Dispatchers.Main, SubtitleTagCoroutine(
                        localeLanguage,
                        localeCountry,
                        this@SplashFragment,
                        null
                    ) as suspend CoroutineScope.() -> Unit)

                Pair(domain1, buildUrl(domain1))
            }
        }
    }

    /*
    在Fragment即将销毁时清理资源
     */
    override fun onDestroyView() {
        // The popup belongs to flowController, so it is closed here so that it does not outlive
        // this view.
        flowController.popupDialog?.dismiss() // 释放资源
        super.onDestroyView()
    }

    /*
    当Activity重新获得焦点时，例如从后台返回前台，调用此方法
     */
    override fun onResume() {
        super.onResume()
        // Each resume advances at most one queued step; the first resume starts the Bluetooth
        // check.
        runPendingActions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        Log.d("SplashFragment", "SplashFragment, onViewCreated")

        versionText = view.findViewById(R.id.tvVersion)!!
        // append adds the version after whatever text the layout already gives the view.
        versionText.append("1.0.250106.1616")

        // 初始化语言设置
        val sharedPrefs = preferences
        if (sharedPrefs != null) {
            // Stored codes: 0 follows the system, 1 is en, 2 is zh-TW, 3 is zh-CN; any other value
            // leaves the locale untouched.
            val sp = sharedPrefs.getInt("language", 0)
            LanguageSettingsFragment.language = sp
            if (!languageApplied)
            {
                when (sp) {
                    0 -> {
                        val localeLanguage = Locale.getDefault().language
                        // Under the system setting, zh with CN becomes zh-CN and every other zh
                        // region becomes zh-TW. For example, zh-HK gives zh-TW, and fr passes
                        // through as fr.
                        val appLocale: String = if (localeLanguage == "zh")
                        {
                            if (Locale.getDefault().country == "CN")
                                "zh-CN"
                            else "zh-TW"
                        }
                        else if (localeLanguage == "en")
                            "en"
                        else localeLanguage
                        // The cast assumes the fragment's context is its host Activity.
                        setAppLocale(context as Activity, appLocale)
                    }
                    1 -> setAppLocale(context as Activity, "en")
                    2 -> setAppLocale(context as Activity, "zh-TW")
                    3 -> setAppLocale(context as Activity, "zh-CN")
                }
            }
        }
    }

    /*
    执行等待中的操作
     */
    private fun runPendingActions() {
        if (pendingActions.isNotEmpty()) {
            // The step is removed before it runs, so a step that calls navigateNext gets the
            // following step rather than itself again.
            val action = pendingActions.removeFirst()
            action()
        }
    }

    /** Queue step: Bluetooth on, else ask to enable it (SplashAction step 5). */
    fun checkBluetoothEnabled() {
        SplashAction(this, 5)()
    }

    /** Queue step: network check, then the version check (SplashAction step 4). */
    fun checkNetworkAndVersion() {
        SplashAction(this, 4)()
    }

    /** Queue step: leaves the splash one second later (SplashAction step 6). */
    fun scheduleSplashTimeout() {
        SplashAction(this, 6)()
    }

    /** A step is done: runs the next queued step. */
    fun navigateNext() {
        runPendingActions()
    }

    /** Loads the last edit set and opens the next screen (SplashAction step 2). */
    fun onSplashTimeout() {
        SplashAction(this, 2)()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 123 with RESULT_OK pops a step here; any other result shows the toast and
        // pops nothing in this method.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            runPendingActions() // 继续执行等待中的操作
        } else {
            Toast.makeText(requireContext(), R.string.bluetooth_inactivated, Toast.LENGTH_LONG).show() // 蓝牙未开启
        }
    }
}
