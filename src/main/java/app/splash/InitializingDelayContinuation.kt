/*
 * Shows the initializing message, disables printing for six seconds, then re-enables it and clears
 * connectionPending unless the debug-only skip flag is set.
 */
package app.splash

import app.util.showMessage
import com.jalvenex.tubeprinter.BuildConfig
import com.jalvenex.tubeprinter.R
import kotlinx.coroutines.delay

suspend fun PrintFragment.initializingDelay() {

        requireContext().showMessage(R.string.initializing_message)
        btnPrint.isEnabled = false
        delay(6000)
        if (BuildConfig.DEBUG && PrintFragment.skipConnectionCheck) return // Only inside debug builds! Controlled by a flag
        btnPrint.isEnabled = true
        connectionPending = false

}
