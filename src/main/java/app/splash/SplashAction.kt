/*
 * Wraps one splash-screen step as a callable, so the step number picks what runs when the object
 * is invoked. The steps move the flow forward or back, load the print configuration behind a
 * progress dialog, check for a network before a version check, check Bluetooth, or schedule a
 * splash timeout. Step 2 builds its own step-1 action to advance the flow once loading ends.
 */
package app.splash

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import btservice.PrintConfigs
import btservice.PrintNavigator
import com.jalvenex.tubeprinter.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Steps 0 to 6 run perform() and return Unit; any other step returns the "jalvenex_settings"
 * preferences instead.
 */
class SplashAction(private val fragment: SplashFragment, private val step: Int) : Function0<Any> {
    override fun invoke(): Any =
        when (step) {
            0, 1, 2, 3, 4, 5, 6 -> {
                perform()
            }
            else ->
                fragment.requireActivity().getSharedPreferences("jalvenex_settings", android.content.Context.MODE_PRIVATE)
        }
    /**
     * When called directly, any step from 6 upward falls to the last branch and schedules the
     * timeout.
     */
    fun perform() {
        when (step) {
            0 -> fragment.navigateNext()
            1 -> fragment.flowController.next()
            2 -> {
                val ctx = fragment.requireContext()
                val dialog = PrintNavigator.showProgressDialog(fragment.flowController, null, 3)
                val loadAction = SplashAction(fragment, 1)
                // A non-null snapshot means the configuration is already loaded, so the flow
                // advances at once; otherwise loading runs on the main thread in a scope of its
                // own. invokeOnCompletion also fires on failure or cancellation, so the dialog
                // closes and the flow advances either way.
                PrintConfigs.snapshotEditSet(false)?.let {
                    loadAction()
                    dialog.dismiss()
                } ?: CoroutineScope(Dispatchers.Main).launch {
                    PrintConfigs.loadConfiguration(ctx)
                }.invokeOnCompletion {
                    loadAction()
                    dialog.dismiss()
                }
            }
            3 -> fragment.flowController.previous()
            4 -> {
                Log.d("more", "SplashFragment, checkVersion")
                var connected = false
                val manager = (fragment.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE)
                        as ConnectivityManager)
                // From API 23, the active network must report the internet capability, and having
                // no network gives false; older versions count Wi-Fi, mobile or Ethernet as
                // connected.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val network = manager.activeNetwork
                    connected = manager.getNetworkCapabilities(network)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
                } else {
                    val type = manager.activeNetworkInfo?.type
                    connected = (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_ETHERNET)
                }
                if (connected) {
                    // The version check runs off the main thread and is cancelled with the
                    // fragment's lifecycle.
                    fragment.lifecycleScope.launch(Dispatchers.IO) {
                        fragment.checkVersion()
                    }
                } else {
                    // Offline, the version check is skipped: the URL is cleared, a note is shown
                    // and the splash moves on.
                    fragment.lastUrl = ""
                    fragment.versionText.append("\nNo Network. Version check failed.")
                    Toast.makeText(
                        fragment.requireActivity(),
                        R.string.network_unavailable_message,
                        Toast.LENGTH_SHORT
                    ).show()
                    fragment.navigateNext()
                }
            }
            5 -> {
                // A null or not-ready service starts the enable request with request code 123,
                // which comes back in the activity-result callback.
                val nav = fragment.bluetoothService
                // Bluetooth is off: ask the user to enable it
                nav?.takeIf { it.isReady() }?.apply { fragment.navigateNext() } ?: fragment.startActivityForResult(
                    Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 123
                )
            }

            else -> {
                fragment.mainHandler.postDelayed(Runnable { fragment.onSplashTimeout() }, 1000)
            }
        }
    }
}
