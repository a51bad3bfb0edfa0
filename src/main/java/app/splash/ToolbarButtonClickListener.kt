/*
 * Handles the edit screen's toolbar buttons using the action code fixed at construction. Code 0
 * opens material settings. Code 1 validates the edit set and, once location services and
 * permissions are in place, opens PrintFragment. Code 2 records printer readiness and the cursor
 * before opening function settings. Any other code opens edit settings. Code 1 reads and rewrites
 * static state shared with EditFragment: pendingSegments holds a list of line font sizes for each
 * segment, lengthErrors flags bad lines, fittingFontSizes caches one size per segment, and
 * savedFontSizes receives the result.
 */
package app.splash

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import btservice.ByteUtils
import btservice.InputValidator
import btservice.PrintConfigs
import com.jalvenex.tubeprinter.R

class ToolbarButtonClickListener internal constructor(private val fragment: EditFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Runs updateRunnable before navigating, as the other branches do.
                fragment.updateRunnable.run()
                val navigator = fragment.flowController
                val materialFragment = MaterialSettingFragment(navigator, true, false, InputValidator(0, navigator))
                ByteUtils.showFragment(navigator.fragmentManager, materialFragment, "MaterialSettingFragment", true)
            }

            1 -> {
                // The inner lists are copied too, so filling in zeros below never changes
                // EditFragment.pendingSegments, which is cleared and rebuilt afterwards.
                val tempPendingSegments = ArrayList<ArrayList<Int>>(EditFragment.pendingSegments.size)
                for (segment in EditFragment.pendingSegments) {
                    tempPendingSegments.add(ArrayList(segment))
                }
                val deepCopyPendingSegments = ArrayList(tempPendingSegments)

                var hasInputError = false
                // lengthErrors marks lines with invalid input. A single true entry blocks the whole
                // action.
                for (i in 0 until EditFragment.lengthErrors.size()) {
                    // Compared with == true so that a null entry counts as no error.
                    if (EditFragment.lengthErrors.valueAt(i) == true) {
                        hasInputError = true
                        break
                    }
                }

                if (hasInputError) {
                    Toast.makeText(fragment.requireContext(), R.string.inputError, Toast.LENGTH_SHORT).show()
                    return
                }

                val set = PrintConfigs.snapshotEditSet(false)
                // A missing edit set is treated like one that fails errorCheck: the same toast is
                // shown and no shared state has changed yet.
                if (set == null || !set.errorCheck()) {
                    Toast.makeText(fragment.requireContext(), R.string.inputError, Toast.LENGTH_SHORT).show()
                    return
                }

                // Unset (zero) font sizes fall back to the cached value of their segment
                for ((segIndex, segmentList) in deepCopyPendingSegments.withIndex()) {
                    for (lineIndex in segmentList.indices) {
                        if (segmentList[lineIndex] == 0) {
                            // The fallback passed in is the current 0, so a segment with no cached
                            // size keeps 0. Example: segment 1 with sizes [0, 12] and a cached 9
                            // becomes [9, 12]. Every zero line in a segment gets the same cached
                            // size.
                            segmentList[lineIndex] = EditFragment.fittingFontSizes.get(segIndex, segmentList[lineIndex])
                        }
                    }
                }

                val editSet = PrintConfigs.snapshotEditSet(false)
                // pendingSegments is rebuilt from the live edit set, with one list of line font
                // sizes per segment. If the snapshot is null, pendingSegments stays unchanged.
                editSet?.segment?.let { segments ->
                    EditFragment.pendingSegments.clear()
                    for (segment in segments) {
                        val fontSizes = ArrayList<Int>()
                        for (line in segment.line) {
                            fontSizes.add(line.charStringFontSize)
                        }
                        EditFragment.pendingSegments.add(fontSizes)
                    }
                }

                val locationManager = fragment.requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // From API 28 the compat helper reports the system location switch. On earlier
                // versions, location counts as on when either the network or the GPS provider is
                // enabled.
                val isLocationServiceEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    LocationManagerCompat.isLocationEnabled(locationManager)
                } else {
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                }

                if (isLocationServiceEnabled) {
                    // From API 31 the runtime Bluetooth permissions are required as well. Every
                    // listed permission must be granted, so a single missing grant shows the
                    // dialog instead of continuing.
                    val requiredPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.BLUETOOTH,
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_ADMIN,
                            Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.BLUETOOTH_ADVERTISE
                        )
                    } else {
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.BLUETOOTH,
                            Manifest.permission.BLUETOOTH_ADMIN
                        )
                    }

                    val permissionsGranted = requiredPermissions.all { ContextCompat.checkSelfPermission(fragment.requireActivity(), it) == PackageManager.PERMISSION_GRANTED }

                    if (!permissionsGranted) {
                        // Its positive button passes code 1 to SettingsDialogClickListener, while
                        // the location dialog below passes 0.
                        AlertDialog.Builder(fragment.requireActivity())
                            .setTitle(R.string.permission_dialog_title)
                            .setMessage(R.string.permission_dialog_message)
                            .setPositiveButton(R.string.permission_dialog_positive_button, SettingsDialogClickListener(fragment, 1))
                            .setNegativeButton(R.string.cancel, null)
                            .create()
                            .show()
                    } else {
                        Log.d("EditFragment", "EditFragment, validateSegmentTextEmpty")
                        val printSet = PrintConfigs.snapshotEditSet(false)
                        if (printSet != null) {
                            Log.d("EditFragment", "EditFragment, validateSegmentTextEmpty, segment.size: ${printSet.segment.size}")
                            // Trailing empty segments are dropped unless every segment is empty
                            if (printSet.segment.size < 1 || !printSet.segment.all { it.textContext.isEmpty() }) {
                                val emptySegments = printSet.segment.takeLastWhile { segment -> segment.textContext.isEmpty() }
                                // The index is recomputed on each pass, so each call removes
                                // whatever segment is currently last. Example: texts [A, empty,
                                // empty] give two passes, deleting index 2 and then index 1, which
                                // leaves [A]. Texts [empty, empty] are left intact.
                                emptySegments.forEach { printSet.deleteSegmentAt(printSet.segment.size - 1) }

                                // The adapter is notified after trimming so the list stops showing
                                // the removed segments.
                                fragment.adapter.notifyDataSetChanged()
                                if (printSet.segment.size == 1) {
                                    printSet.segment.first().textContext
                                }
                            }
                        }
                        fragment.updateRunnable.run()

                        val validatedSet = PrintConfigs.snapshotEditSet(false)
                        // The trimmed set is checked again. If it fails, the input-error toast is
                        // shown and the screen stays where it is.
                        if (validatedSet != null && validatedSet.errorCheck()) {
                            // Restore the per-line font sizes captured before validation
                            val finalEditSet = PrintConfigs.snapshotEditSet(false)
                            finalEditSet?.segment?.let { segments ->
                                for ((segIndex, segment) in segments.withIndex()) {
                                    // After trimming, there can be fewer segments than in the
                                    // captured copy, and a segment may have more or fewer lines.
                                    // Extra captured entries are ignored, and lines with no
                                    // captured entry keep their current size.
                                    if (segIndex < deepCopyPendingSegments.size) {
                                        val segmentData = deepCopyPendingSegments[segIndex]
                                        for ((lineIndex, line) in segment.line.withIndex()) {
                                            if (lineIndex < segmentData.size) {
                                                // These are the sizes captured at the click, with
                                                // zeros already replaced by cached values.
                                                line.charStringFontSize = segmentData[lineIndex]
                                            }
                                        }
                                    }
                                }
                            }

                            // savedFontSizes gets copies of the lists rebuilt from the edit set,
                            // not the restored sizes. It shares no inner list with
                            // pendingSegments.
                            val pendingCopy = ArrayList<ArrayList<Int>>(EditFragment.pendingSegments.size)
                            for (segment in EditFragment.pendingSegments) {
                                pendingCopy.add(ArrayList(segment))
                            }
                            EditFragment.savedFontSizes = ArrayList(pendingCopy)

                            PrintFragment.initialized = true
                            val navigator = fragment.flowController
                            val printFragment = PrintFragment(navigator, navigator.dialogHost)
                            ByteUtils.showFragment(navigator.fragmentManager, printFragment, "PrintFragment", true)
                        } else {
                            Toast.makeText(fragment.requireContext(), R.string.inputError, Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    val title = fragment.getString(R.string.location_service_dialog_title)
                    val message = fragment.getString(R.string.location_service_dialog_message)
                    val settings = fragment.getString(R.string.location_service_dialog_positive_button)
                    val cancel = fragment.getString(R.string.cancel)
                    AlertDialog.Builder(fragment.requireActivity())
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(settings, SettingsDialogClickListener(fragment, 0))
                        .setNegativeButton(cancel, null)
                        .create()
                        .show()
                }
            }

            2 -> {
                val printerService = fragment.connectionState
                // True only when getFirmwareVersion returns exactly "Connected" or "Printing".
                // With no connection state, both comparisons are false.
                EditFragment.isPrinterReady = printerService?.getFirmwareVersion() == "Connected" || printerService?.getFirmwareVersion() == "Printing"
                fragment.updateRunnable.run()
                // selectionStart is -1 when the field has no cursor or selection.
                EditFragment.cursorPosition = fragment.etGlobalInput.selectionStart
                val navigator = fragment.flowController
                val functionFragment = FunctionSettingFragment(navigator)
                ByteUtils.showFragment(navigator.fragmentManager, functionFragment, "FunctionSettingFragment", true)
            }

            else -> {
                // Any code other than 0, 1 or 2 ends up here. The fragment is registered under the
                // tag "FileFragment".
                fragment.updateRunnable.run()
                val navigator = fragment.flowController
                val settingFragment = EditSettingFragment(navigator)
                ByteUtils.showFragment(navigator.fragmentManager, settingFragment, "FileFragment", true)
            }
        }
    }
}
