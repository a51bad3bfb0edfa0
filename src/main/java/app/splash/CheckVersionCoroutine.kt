package app.splash

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.jalvenex.tubeprinter.R
import app.printdialog.ConfirmDialogFragment
import app.text.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL

suspend fun SplashFragment.checkVersion() {
    try {
        // The first value is a URL whose body starts with the version string. The second is a
        // format template for the release address.
        val (latestVersion, releaseUrl) = fetchFastestUrl()
        Log.d("more", "SplashFragment, checkVersion, lastVersion: $latestVersion, releaseUrl: $releaseUrl")

        BufferedReader(InputStreamReader(URL(updateHostUrl(latestVersion)).openStream())).use { reader ->
            val version = reader.lineSequence().first()
            // The version replaces the format placeholder in the template.
            val latestReleaseUrl = String.format(releaseUrl, version)
            Log.d("more", "SplashFragment, checkVersion, version: $version, releaseUrl2: $latestReleaseUrl")
            
            // Posted to the main thread because it updates the UI.
            lifecycleScope.launch(Dispatchers.Main, block = LatestVersionAppender(this@checkVersion, version, null) as suspend CoroutineScope.() -> Unit)
            
            // The installed version is older unless both normalized strings match or it parses as larger
            val currentVersion = StringUtils.normalizeVersion("1.0.250106.1616", "")
            val newVersion = StringUtils.normalizeVersion(version, "")
            val isNewerVersion = currentVersion != newVersion &&
                !(currentVersion.toDouble() > newVersion.toDouble())
            
            // The dialog and the next step touch the UI, so they run on the main thread.
            if (isNewerVersion) withContext(Dispatchers.Main) {
                val dialogFragment = ConfirmDialogFragment(
                    R.string.new_version,
                    OpenUrlAction(this@checkVersion, releaseUrl, version),
                    SplashAction(this@checkVersion, 0),
                    false
                )
                with(flowController) {
                    popupDialog = dialogFragment
                    dialogFragment.show(fragmentManager, "PopupDialog")
                }
            } else withContext(Dispatchers.Main) {
                navigateNext()
            }
        }
    } catch (e: Exception) {
        // Any failure, whether network, empty body or unparsable version, shows the connection
        // error on the main thread.
        withContext(Dispatchers.Main, ConnectionErrorHandler(this@checkVersion, null) as suspend CoroutineScope.() -> Unit)
        e.printStackTrace()
    }
}

/**
 * Update-host override for test runs: when the system property "jalvenex.updateHost" is set (e.g.
 * "http://localhost:8080"), it replaces the built-in https://www.updates(-cn).example host, both for
 * last_version.txt and for the release page that OpenUrlAction opens.
 */
fun updateHostUrl(url: String): String =
    System.getProperty("jalvenex.updateHost")?.let { host -> Regex("^https://www\\.updates(-cn)?\\.example").replace(url) { host } } ?: url
