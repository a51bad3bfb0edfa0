/*
 * Shows the please-wait notice and disables printing for eight seconds, then re-enables it unless
 * the debug skip flag is set; connectionPending stays untouched.
 */
package app.splash

import app.util.showNotice
import com.jalvenex.tubeprinter.BuildConfig
import com.jalvenex.tubeprinter.R
import kotlinx.coroutines.delay

suspend fun PrintFragment.printWait() {

        requireContext().showNotice(R.string.print_complete_please_wait)
        btnPrint.isEnabled = false
        delay(8000)
        if (BuildConfig.DEBUG && PrintFragment.skipConnectionCheck) return // Only inside debug builds! Controlled by a flag
        btnPrint.isEnabled = true

    }
