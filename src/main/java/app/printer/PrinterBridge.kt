/*
 * Implements the BtServiceStub calls by working on the service's PrinterBTManager and its
 * connected PrinterBT. The expected order is startScan, then connect with a name from
 * getScannedPrinterList, then startPrint, with pausePrint, resumePrint and stopPrint while a job
 * runs. startPrint parses the job JSON into an EditSet, stores it in PrintConfigs, converts it to
 * PrintInfo items and starts a PrintTask on the printer. The pause, resume and stop calls each
 * send their command several times in a row and set flags on both the printer and its task. Every
 * connected Printer is cast to PrinterBT.
 */
package app.printer

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import app.notification.NotificationChannelInitializer
import app.printer.command.PrintCommandType
import app.printer.command.PrintingActionCommand
import app.printer.task.PrintTask
import app.printer.task.ResendStopRunnable
import btservice.BtServiceStub
import btservice.PrintConfigs
import com.jalvenex.tubeprinter.model.data.print.Block
import com.jalvenex.tubeprinter.model.data.print.BlockFrame
import com.jalvenex.tubeprinter.model.data.print.CharString
import com.jalvenex.tubeprinter.model.data.print.PrintSegment
import com.jalvenex.tubeprinter.model.data.savefile.EditSet
import com.jalvenex.tubeprinter.model.data.savefile.PrintInfo
import com.jalvenex.tubeprinter.model.data.savefile.convertToPrintInfo
import com.jalvenex.tubeprinter.service.JalvenexBTService
import com.google.gson.Gson

class PrinterBridge(private val service: JalvenexBTService) : BtServiceStub() {

    /**
     * Returns the name of the manager's PrinterState, not anything read from the printer.
     */
    override fun getFirmwareVersion(): String = run {
        service.getManager().state.name
    }

    /**
     * name must be a key of scannedPrinters, as listed by getScannedPrinterList; an unknown name
     * only logs a warning and starts no connection.
     */
    override fun connect(name: String) = run {
        val selectedBtname = name
        var connectedFlag = false
        val manager = service.getManager()
        val printer = manager.scannedPrinters[selectedBtname]
        if (printer != null) {
            Log.d(
                "PrinterBTManager",
                "PrinterBTManager, connect, name: $selectedBtname"
            )
            manager.connect(service, printer)
            connectedFlag = true
        }
        if (!connectedFlag) {
            Log.w(
                "JalvenexBTService",
                "Printer (${selectedBtname}) isn't in scanned list."
            )
        }
    }

    /**
     * Returns [currentSetNo, segmentIndex, repeatCount, totalSegments] of the running task, or
     * null unless the state is Printing, a printer is connected and it has a printTask.
     */
    override fun getPrintStatus(): IntArray? = run {
        val manager = service.getManager()
        val connectedPrinter = manager.connectedPrinter
        val printState =
            if (manager.state == PrinterState.Printing && connectedPrinter != null) {
                (connectedPrinter as PrinterBT).printTask
            } else {
                null
            }

        printState?.let {
            listOf(
                it.currentSetNo,
                it.currentSegment().segmentIndex,
                it.currentSegment().repeatCount,
                it.totalSegments()
            )
        }?.toIntArray()
    }

    /**
     * Clears the scan list, removes every bond, fetches the BluetoothManager again, broadcasts
     * START_SCAN, starts the LE scan and sets Scanning, then posts StopScanTask to run 6500 ms
     * later on the service's main looper.
     */
    override fun startScan(): Unit = run {
        val manager = service.getManager()
        manager.scannedPrinters.clear()
        Log.d(
            "PrinterBTManager",
            "PrinterBTManager, startScan(開始掃描藍芽裝置)"
        )
        // Fixed to false, so StopScanTask always receives false from this path.
        val autoConnect = false
        Log.i("PrinterBTManager", "start scan autoConnect: $autoConnect")
        Log.d(
            "PrinterBTManager",
            "PrinterBTManager, clearBluetoothCache(清除藍芽裝置的緩存)"
        )
        // removeBond is looked up by reflection on each bonded device; any exception, such as the
        // method not being found, is logged and the loop goes on with the next device.
        val pairedDevices = manager.bluetoothManager.adapter.bondedDevices
        for (device in pairedDevices) {
            try {
                val m = device::class.java.getMethod("removeBond")
                m.invoke(device)
                Log.d("PrinterBTManager", "Removed bond for device: ${device.name}")
            } catch (e: Exception) {
                Log.e("PrinterBTManager", "Failed to remove bond for device: ${device.name}", e)
            }
        }
        manager.bluetoothManager = service.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        service.sendBroadcast(Intent("com.jalvenex.START_SCAN").setPackage(service.packageName))
        // Cleared again right before the scan starts, so the map holds only printers reported by
        // this scan.
        manager.scannedPrinters.clear()

        val bluetoothLeScanner = manager.bluetoothManager.adapter.bluetoothLeScanner
        // This is the same callback instance that autoConnectCoroutine later passes to stopScan.
        // With Bluetooth off there is no scanner: nothing is found, and the scan ends as failed.
        bluetoothLeScanner?.startScan(manager.scanCallback)
        manager.state = PrinterState.Scanning
        Handler(service.mainLooper).postDelayed(StopScanTask(manager, service, autoConnect), 6500)
    }

    override fun disconnect() = run {
        val manager = service.getManager()
        manager.disconnect(service)
    }

    /**
     * isPause is set and onPrintPaused runs whenever a printer is connected, even with no task;
     * true is returned only when a printTask exists and the Pause commands were sent.
     */
    override fun pausePrint(): Boolean = run {
        val manager = service.getManager()
        Log.d(
            "PrinterBTManager",
            "PrinterBTManager, pausePrint, state: ${manager.state}"
        )
        var pausePrintFlag = false
        val connectedPrinter = manager.connectedPrinter
        if(connectedPrinter != null) {
            (connectedPrinter as PrinterBT).isPause = true
            connectedPrinter.listener.onPrintPaused()

            val activePrintState = connectedPrinter.printTask
            if(activePrintState != null) {
                activePrintState.paused = true
                // The range 0..7 is inclusive, so Pause is sent eight times.
                for (i in 0..7) {
                    val cmd = PrintingActionCommand(PrintCommandType.Pause)
                    activePrintState.printer.sendPrintCommand(cmd)
                }
                pausePrintFlag = true
            }
        }
        pausePrintFlag
    }

    /**
     * Reports only whether the Bluetooth adapter is on, not whether a printer is connected.
     */
    override fun isReady(): Boolean = run {
        service.getManager().bluetoothManager.adapter.isEnabled
    }

    /**
     * Returns true only when a printer is connected and the converted job is not empty. A Gson
     * parse error throws before anything else happens, and PrintConfigs.editSet is replaced even
     * when no printer is connected.
     */
    override fun startPrint(
        startSetIndex: Int,
        endSetIndex: Int, //startSet to endSet
        repeatCount: Int,
        editSetJson: String
    ): Boolean {
        Log.i("JalvenexBTService", editSetJson)
        Log.d(
            "JalvenexBTService",
            "JalvenexBTService, startPrint, editSetJson(列印的內容): $editSetJson"
        )
        var startSetIndexCopy = startSetIndex
        var repeatCountCopy = repeatCount
        val es: EditSet = Gson().fromJson(editSetJson, EditSet::class.java)
        // Must be set before createRenderConfig, which builds the render settings used by
        // convertToPrintInfo below.
        PrintConfigs.editSet = es

        return run {
            var printingFlag = false
            val manager = service.getManager()
            val params = PrintConfigs.createRenderConfig()
            val notifier = service.getHelper().value as NotificationChannelInitializer
            val connectedPrinter = manager.connectedPrinter
            if (connectedPrinter != null) {
                Log.d(
                    "PrinterBTManager",
                    "PrinterBTManager, startPrint, state: ${manager.state}"
                )

                (connectedPrinter as PrinterBT).isPause = false
                connectedPrinter.isStop = false

                // createRenderConfig returning null throws NullPointerException at the !! here,
                // after isPause and isStop have already been reset.
                var printInfoList = es.convertToPrintInfo(startSetIndexCopy, endSetIndex,  params!!)


                if (printInfoList.isNotEmpty()) {
                    // ResetSeg is sent once before the new task starts.
                    val test = PrintingActionCommand(PrintCommandType.ResetSeg)
                    connectedPrinter.sendCommand(test)

                    for (x in printInfoList) {
                        for (y in x.printSegmentList) {
                        }
                    }
                    // In debug mode a repeat count above 1 is unrolled into one list played once.
                    // Example: items [A, B] with repeatCount 3 give A, B, D, A, B, D, A, B, D; the
                    // last D is removed, leaving eight items renumbered 1..8, and the task repeats
                    // once.
                    if(PrinterBT.debugMode) {
                        if(repeatCountCopy > 1) {
                            // Separator item inserted after each repetition of the job.
                            val dummy = PrintInfo(
                                0, 1, listOf(
                                    PrintSegment(
                                        0,
                                        0,
                                        0,
                                        1,
                                        1,
                                        1,
                                        118,
                                        118,
                                        0,
                                        1,
                                        1,
                                        1,
                                        listOf(
                                            Block(
                                                0,
                                                0,
                                                0,
                                                0,
                                                BlockFrame(0, 0, 0, 0, 0),
                                                1,
                                                listOf(
                                                    CharString(
                                                        0,
                                                        2,
                                                        39,
                                                        16,
                                                        4,
                                                        0,
                                                        3,
                                                        1,
                                                        0,
                                                        0,
                                                        ""
                                                    )
                                                ),
                                                0, null
                                            )
                                        )
                                    )
                                )
                            )


                            val tmpList = mutableListOf<PrintInfo>()
                            for(i in 0 until repeatCountCopy) {
                                tmpList.addAll(printInfoList)
                                tmpList.add(dummy)
                            }
                            if(tmpList.isNotEmpty()) {
                                tmpList.removeAt(tmpList.size-1)
                            }
                            // segmentIndex is 1-based and follows the expanded order.
                            for(i in 0 until tmpList.size) {
                                tmpList[i] = tmpList[i].copy(segmentIndex = i+1)

                            }
                            printInfoList = tmpList
                            repeatCountCopy = 1
                        }
                    }



                    for(x in printInfoList) {
                    }


                    // The task is attached to the printer before start, so getPrintStatus, pause
                    // and stop can reach it; its three indices are reset to 0 first.
                    val task = PrintTask(
                        connectedPrinter,
                        printInfoList,
                        repeatCountCopy
                    )
                    connectedPrinter.printTask = task
                    task.setIndex = 0
                    task.segmentIndex = 0
                    task.repeatIndex = 0
                    task.start()

                    // Read after start, from the task's current segment.
                    val repeatCount = task.currentSegment().repeatCount
                    val setCount = task.totalSegments()
                    // Assumes the printer's listener is a PrinterBTManager. PRINT_BEGIN carries
                    // the segment total, and the first PRINT_STATUS is fixed at set 1, segment 1,
                    // seg_no 1.
                    connectedPrinter.listener.apply {
                        (this as PrinterBTManager).apply {
                            contextRef.get()?.apply {
                                sendBroadcast(
                                    Intent("com.jalvenex.PRINT_BEGIN")
                                        .setPackage(packageName)
                                        .putExtra("total_seg", setCount)
                                )
                                sendBroadcast(
                                    Intent("com.jalvenex.PRINT_STATUS")
                                        .setPackage(packageName)
                                        .putExtra("current_set", 1)
                                        .putExtra("current_segment", 1)
                                        .putExtra("repeat_count", repeatCount)
                                        .putExtra("seg_no", 1)
                                        .putExtra("total_seg", setCount)
                                )
                            }
                            state = PrinterState.Printing
                        }
                    }

                    printingFlag = true
                }


                if (printingFlag) {
                    // Sets Printing on the manager returned by getManager, whether or not it is
                    // the same object as the listener above.
                    manager.state = PrinterState.Printing
                }
            }
            printingFlag
        }
    }

    /**
     * Null when nothing is connected, and "Unknown Device" when the device has no name.
     */
    override fun getConnectedPrinterName(): String? = run {
        service.getManager().connectedPrinter?.let {
            (it as PrinterBT).device.name ?: "Unknown Device"
        }
    }

    /**
     * Acts only in Printing, Paused or Error; in any other state, or without a connected printer
     * and task, it returns false and sends nothing.
     */
    override fun stopPrint(): Boolean = run {
        val manager = service.getManager()
        var stopPrintFlag = false
        if (manager.state === PrinterState.Printing
            || manager.state === PrinterState.Paused
            || manager.state === PrinterState.Error
        ) {

            val connectedPrinter = manager.connectedPrinter
            if(connectedPrinter != null) {
                (connectedPrinter as PrinterBT).isStop = true
                // isPause is set along with isStop, so a stopped job also counts as paused.
                connectedPrinter.isPause = true

                val state = connectedPrinter.printTask
                if(state != null) {
                    Log.d("PrintTask", "PrintTask, stopPrint")
                    state.paused = true
                    state.stopped = true

                    //30次
                    for (i in 0..29) {
                        val cmd = PrintingActionCommand(PrintCommandType.Stop)
                        state.printer.sendPrintCommand(cmd)
                    }

                    Log.d("PrintTask", "PrintTask, stopPrint2")
                    // The no-argument Handler uses the calling thread's looper, so stopPrint must
                    // run on a thread with a Looper; ResendStopRunnable gets 5 and the task and
                    // runs after 1000 ms.
                    Handler().postDelayed(
                        ResendStopRunnable(
                            5,
                            state
                        ), 1000)

                    stopPrintFlag = true
                }
            }
        }
        stopPrintFlag
    }

    /**
     * Clears isStop and isPause and calls onPrintResumed, which sets Printing, whenever a printer
     * is connected, even without a task; true is returned only when a printTask exists and the
     * Resume commands were sent.
     */
    override fun resumePrint(): Boolean = run {
        val manager = service.getManager()
        Log.d(
            "PrinterBTManager",
            "PrinterBTManager, resumePrint, state: ${manager.state}"
        )
        var resumePrintFlag = false
        val connectedPrinter = manager.connectedPrinter
        if(connectedPrinter != null) {
            (connectedPrinter as PrinterBT).let {
                it.isStop = false
                it.isPause = false
                it.listener.onPrintResumed()

                it.printTask?.apply {
                    paused = false
                    //4次
                    for (i in 0..3) {
                        val cmd = PrintingActionCommand(PrintCommandType.Resume)
                        printer.sendPrintCommand(cmd)
                    }
                    resumePrintFlag = true
                }
            }
        }
        resumePrintFlag
    }

    /**
     * Keys come out in discovery order, because scannedPrinters is a LinkedHashMap.
     */
    override fun getScannedPrinterList(): List<String> = run {
        service.getManager().scannedPrinters.keys.toList()
    }
}
