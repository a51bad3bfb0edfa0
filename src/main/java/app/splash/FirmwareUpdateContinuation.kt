/*
 * Shows the firmware-update-required message twice, half a second apart; must run inside a
 * coroutine.
 */
package app.splash

import androidx.fragment.app.Fragment
import app.util.showMessage
import com.jalvenex.tubeprinter.R
import kotlinx.coroutines.delay

suspend fun Fragment.firmwareUpdateRequired() {
    requireContext().showMessage(R.string.firmware_update_required)
    delay(500)
    requireContext().showMessage(R.string.firmware_update_required)
}
