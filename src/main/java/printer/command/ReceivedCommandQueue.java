/*
 * Turns the raw byte stream from the printer into reply objects and acts on each one.
 * processCommandQueue looks for a frame starting with the FE 55 header at the front of
 * commandQueue and cuts out one complete frame. It checks the frame's XOR checksum and length
 * field, picks a reply class from the first payload byte and calls parsePayload on it. Depending
 * on the reply type it sends follow-up commands through the PrinterBT, changes its pause/stop
 * flags and the PrinterBTManager state, or sends package-scoped broadcasts from the manager's
 * context. After each valid frame the method calls itself again, so it keeps going until it
 * reaches an incomplete or invalid frame or runs out of bytes.
 */
package printer.command;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import btservice.ByteUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.savefile.PrintInfo;

import app.printer.Printer;
import app.printer.PrinterBT;
import app.printer.PrinterBTManager;
import app.printer.PrinterListener;
import app.printer.PrinterState;
import app.printer.QueryCommandTask;
import app.printer.command.ConnectAccessCodeCommand;
import app.printer.command.InfoQueryCommand;

import app.splash.PrintFragment;

import kotlin.NotImplementedError;

import device.BleConnectionReport;
import device.BleModuleStateReply;
import device.ConnectAcceptCommand;
import device.ConnectReplyCommand;
import device.DeviceInfoReply;
import device.ErrorCode;
import device.FontFileInfoReply;
import device.FontTypeInfoReply;
import device.GenericReplyCommand;
import device.McuInformationCommand;
import device.MiscReply;
import device.PrinterErrorReport;
import device.PrintingStateReply;
import device.RepeatingScheduleReport;
import device.ReceivedCommand;
import device.ReplyRibbonAvailableCommand;
import device.ReplySensorStateCommand;
import device.ReportMachineStatusCommand;

import printer.receiver.ErrorDialogTask;

import app.printer.task.PrintTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Keeps no state beyond the printer reference and the byte buffer, and takes no lock around
 * either.
 */
public final class ReceivedCommandQueue {

    /**
     * Declared as Printer, but every handler casts it to PrinterBT and casts its listener to
     * PrinterBTManager, so any other implementation fails with ClassCastException at the first
     * reply that reaches a handler.
     */
    public final Printer printerBT;

    /**
     * Public, mutable receive buffer. processCommandQueue removes frames and junk bytes from its
     * front and leaves an incomplete trailing frame in place until more bytes arrive.
     */
    public final ArrayList<Byte> commandQueue;

    /**
     * Two-byte frame marker, compared both against the raw queue and against the copied frame
     * before its checksum is checked.
     */
    public static final List<Byte> header = CollectionsKt.listOf(new Byte[]{(byte) 0xFE, (byte) 0x55});

    /**
     * Starts with an empty buffer, so nothing is processed until bytes are added to commandQueue.
     */
    public ReceivedCommandQueue(Printer printerBT){
        super();
        Intrinsics.checkNotNullParameter(printerBT, "printerBT");
        this.printerBT = printerBT;
        this.commandQueue = new ArrayList<Byte>();
    }

    /**
     * Returns quietly when no complete valid frame is at the front of the queue. It throws
     * NotImplementedError for an unknown reply code. Handlers run on the calling thread, except
     * the error dialog, which is posted to the main looper, and the delayed queries, which are
     * posted on printer.mainHandler.
     */
    public final void processCommandQueue() {
        ArrayList commandQueue = this.commandQueue;
        Intrinsics.checkNotNullParameter(commandQueue, "commandQueue");
        List<Byte> validCmd;

        // The labeled block has two exits. Jumping out with break findCommand keeps validCmd set
        // to the accepted frame, while leaving the while loop in any other way reaches the
        // assignment of null below.
        findCommand:
        {
            // drop leading bytes until the queue starts with a header
            while (commandQueue.size() >= 2) {
                if (((Number) commandQueue.get(0)).byteValue() == header.get(0)
                        && ((Number) commandQueue.get(1)).byteValue() == header.get(1)) {
                    // A header with no complete length field yet stays in the queue, and the loop
                    // stops until a later call.
                    if (commandQueue.size() < 4) {
                        break;
                    }
                    // frame = header(2) + length(2) + payload + checksum(1)
                    int cmdLength = ByteUtils.bytesToInt(commandQueue.subList(2, 4)) + 5;
                    // For example, a length field read as 3 gives a frame of 3 + 5 = 8 bytes. If
                    // only 6 bytes are queued, the partial frame is kept and the loop stops.
                    if (commandQueue.size() < cmdLength) {
                        break;
                    }
                    // subList is a view on the queue, so clearing it removes the frame bytes from
                    // commandQueue itself. validCmd is copied first so it survives that removal.
                    List cmdBytes = commandQueue.subList(0, cmdLength);
                    validCmd = CollectionsKt.toList(cmdBytes);
                    cmdBytes.clear();
                    List unescapeList = CollectionsKt.toMutableList(validCmd);
                    boolean hasHeader;
                    // This test always passes here, because the loop only reaches it after
                    // matching both header bytes at the front of the queue.
                    if (Intrinsics.areEqual(CollectionsKt.take(unescapeList, 2), header)) {
                        CollectionsKt.removeFirst(unescapeList);
                        CollectionsKt.removeFirst(unescapeList);
                        hasHeader = true;
                    } else {
                        hasHeader = false;
                    }
                    boolean valid;
                    if (hasHeader) {
                        // XOR over length, payload and checksum must be zero
                        byte checksum = 0;
                        for (Object item : unescapeList) {
                            checksum ^= ((Number) item).byteValue();
                        }
                        Byte checksumByte;
                        // XOR is taken over length, payload and checksum together, so a correct
                        // checksum byte cancels the rest to zero. Any other result marks the frame
                        // invalid.
                        if (checksum == 0) {
                            if (unescapeList.isEmpty()) {
                                throw new NoSuchElementException("List is empty.");
                            }
                            // Removes the checksum so the list holds only the two length bytes and
                            // the payload for the length check below.
                            checksumByte = (Byte) unescapeList.remove(CollectionsKt.getLastIndex(unescapeList));
                        } else {
                            checksumByte = null;
                        }

                        if (checksumByte != null) {
                            Integer validCmdLength = null;
                            // In the 8-byte example the list is now 2 length bytes plus 3 payload
                            // bytes. The field reads 3, which equals 5 - 2, so the frame is
                            // accepted.
                            if (ByteUtils.bytesToInt(CollectionsKt.take(unescapeList, 2)) == unescapeList.size() - 2) {
                                validCmdLength = unescapeList.size() - 2;
                                CollectionsKt.removeFirst(unescapeList);
                                CollectionsKt.removeFirst(unescapeList);
                            }
                            valid = (validCmdLength != null) ? true : false;
                        } else {
                            valid = false;
                        }
                    } else {
                        valid = true;
                    }
                    // Only the valid case carries the frame past the labeled block. Note that
                    // validCmd still holds the full frame, header, length and checksum included.
                    if (valid) {
                        break findCommand;
                    }
                    // A rejected frame has already been cleared from the queue. The method then
                    // ends without looking at any bytes queued after it.
                    break;
                }
                // Discards one byte that cannot start a header and tries the next position.
                CollectionsKt.removeFirst(commandQueue);
            }
            // Reached when fewer than two bytes remain or when the loop broke on an incomplete or
            // rejected frame.
            validCmd = null;
        }

        // A null validCmd skips all handling and also the recursive call at the end, which is how
        // the recursion stops.
        if (validCmd != null) {
            Log.d("RecCommand", "RecCommand, processingQueue, command: " + validCmd);

            ReceivedCommand cmdIn = null;

            //判斷回應命令
            byte b = validCmd.get(4);
            // Index 4 is the first payload byte after the two header bytes and two length bytes.
            // Codes are compared as signed Java bytes, so -128 is 0x80 and -80 is 0xB0.
            if(b == -128) {
                cmdIn = new GenericReplyCommand(validCmd,0);
            }
            else if(b == -127) {
                cmdIn = new GenericReplyCommand(validCmd,1);
            }
            else if(b == -126) {
                cmdIn = new ReportMachineStatusCommand(validCmd);
            }
            else if(b == -125) {
                cmdIn = new GenericReplyCommand(validCmd,2);
            }
            else if(b == -124) {
                cmdIn = new GenericReplyCommand(validCmd,3);
            }
            else if(b == -123) {
                cmdIn = new McuInformationCommand(validCmd);
            }
            else if(b == -122) {
                cmdIn = new FontFileInfoReply(validCmd);
            }
            else if(b == -121) {
                cmdIn = new FontTypeInfoReply(validCmd);
            }
            else if(b == -120) {
                cmdIn = new MiscReply(validCmd,0);
            }
            else if(b == -119) {
                cmdIn = new GenericReplyCommand(validCmd,4);
            }
            else if(b == -118) {
                cmdIn = new DeviceInfoReply(validCmd,0);
            }
            else if(b == -117) {
                cmdIn = new GenericReplyCommand(validCmd,5);
            }
            else if(b == -116) {
                cmdIn = new MiscReply(validCmd,1);
            }
            else if(b == -115) {
                cmdIn = new MiscReply(validCmd,2);
            }
            else if(b == -114) {
                cmdIn = new GenericReplyCommand(validCmd,6);
            }
            else if(b == -113) {
                cmdIn = new GenericReplyCommand(validCmd,7);
            }
            else if(b == -112) {
                cmdIn = new BleModuleStateReply(validCmd);
            }
            else if(b == -111) {
                cmdIn = new BleConnectionReport(validCmd);
            }
            else if(b == -110) {
                cmdIn = new GenericReplyCommand(validCmd,8);
            }
            else if(b == -109) {
                cmdIn = new GenericReplyCommand(validCmd,9);
            }
            else if(b == -108) {
                cmdIn = new GenericReplyCommand(validCmd,10);
            }
            else if(b == -107) {
                cmdIn = new GenericReplyCommand(validCmd,11);
            }
            else if(b == -106) {
                cmdIn = new GenericReplyCommand(validCmd,12);
            }
            else if(b == -105) {
                cmdIn = new GenericReplyCommand(validCmd,13);
            }
            else if(b == -104) {
                cmdIn = new DeviceInfoReply(validCmd,1);
            }
            else if(b == -103) {
                cmdIn = new GenericReplyCommand(validCmd,14);
            }
            else if(b == -102) {
                cmdIn = new GenericReplyCommand(validCmd,15);
            }
            else if(b == -101) {
                cmdIn = new GenericReplyCommand(validCmd,16);
            }
            else if(b == -100) {
                cmdIn = new GenericReplyCommand(validCmd,17);
            }
            else if(b == -99) {
                cmdIn = new GenericReplyCommand(validCmd,18);
            }
            else if(b == -80) {
                cmdIn = new PrinterErrorReport(validCmd);
            }
            else if(b == -79) {
                cmdIn = new PrintingStateReply(validCmd);
            }
            else if(b == -78) {
                cmdIn = new RepeatingScheduleReport(validCmd);
            }
            else if(b == -77) {
                cmdIn = new GenericReplyCommand(validCmd,19);
            }
            else if(b == -76) {
                cmdIn = new GenericReplyCommand(validCmd,20);
            }
            else if(b == -75) {
                cmdIn = new ReplySensorStateCommand(validCmd);
            }
            else if(b == -74) {
                cmdIn = new GenericReplyCommand(validCmd,21);
            }
            else if(b == -73) {
                cmdIn = new ReplyRibbonAvailableCommand(validCmd);
            }
            else if(b == -64) {
                cmdIn = new ConnectReplyCommand(validCmd);
            }
            else if(b == -63) {
                cmdIn = new ConnectAcceptCommand(validCmd);
            }else{
                // Any code not listed above reaches this branch, which prints the code and throws.
                // The frame is already gone from the queue, but the throw skips the recursive
                // call, so the remaining bytes wait for the next call.
                String line = "133"+" -- " + validCmd.get(4);
                System.out.println((line));
                String msg = "Not yet implemented" + " ==> " + (validCmd.get(0) + " -- " + validCmd.get(1) + " --" + validCmd.get(2) + " --" + validCmd.get(3) + " --" + validCmd.get(4) + " --" + validCmd.get(5) + " --" + ByteUtils.bytesToString(validCmd));
                throw new NotImplementedError("An operation is not implemented: " + msg);
            }

            // Must run before the handlers below. Several of them read values such as
            // printerError, ribbonPercent and the firmware version from static fields of the reply
            // classes, not from cmdIn.
            cmdIn.parsePayload();
            Log.i("RecCommand","received Command -> " + cmdIn);

            // commands not handled below are passed on to onCommandReceived
            boolean handled = true;
            // log line for commands that finish a print set
            String setPrintDoneLog = null;

            // Answers the connect challenge by sending back an access-code command built from the
            // reply's two bytes.
            if (cmdIn instanceof ConnectReplyCommand) {
                ConnectAccessCodeCommand cmdOut = new ConnectAccessCodeCommand(((ConnectReplyCommand) cmdIn).firstByte, ((ConnectReplyCommand) cmdIn).secondByte);
                ((PrinterBT)this.printerBT).sendCommand(cmdOut);
            } else if (cmdIn instanceof ConnectAcceptCommand){
                // Sends info query 4 immediately, then leaves handled false so the connected
                // handling at the end of the method also runs for this reply.
                InfoQueryCommand cmdOut = (new InfoQueryCommand(4));
                ((PrinterBT)this.printerBT).sendCommand(cmdOut);
                handled = false;
            } else if (cmdIn instanceof PrinterErrorReport) {
                Log.d("RecCommand", "ReceivedCommandQueue, commandFlow, CmdInB0, errorCode: " + PrinterErrorReport.printerError);

                Log.d("RecCommand", "ReceivedCommandQueue, commandFlow, CmdInB0, isShowPrintingDialog: " + PrintFragment.scanStarted);
                // Recover only acts while PrintFragment.scanStarted is set. It clears both flags,
                // resumes through the manager, and lets later connection checks be skipped.
                if (PrinterErrorReport.printerError == ErrorCode.Recover) {

                    if (PrintFragment.scanStarted) {

                        ((PrinterBT)this.printerBT).isStop = false;
                        ((PrinterBT)this.printerBT).isPause = false;

                        PrinterListener printerListener = (PrinterListener)((PrinterBT)this.printerBT).listener;
                        ((PrinterBTManager)printerListener).onPrintResumed();

                        PrintFragment.skipConnectionCheck = true;

                    }
                } else{
                    // During a print job an error pauses the job, marks the manager state Error
                    // and broadcasts PRINT_ERROR with the ErrorCode as the extra. Outside a print
                    // job it shows a dialog instead.
                    if (PrintFragment.scanStarted) {
                        ErrorCode errorCode = PrinterErrorReport.printerError;
                        Intrinsics.checkNotNullParameter(errorCode, "error");

                        ((PrinterBT)this.printerBT).isPause = true;

                        PrinterBTManager manager = (PrinterBTManager)((PrinterBT)this.printerBT).listener;
                        manager.state = PrinterState.Error;
                        Context context = (Context) manager.contextRef.get();
                        if (context != null) {
                            // setPackage limits delivery to receivers inside this app. The
                            // broadcast is silently skipped if the manager's context reference has
                            // been cleared.
                            context.sendBroadcast(new Intent("com.jalvenex.PRINT_ERROR")
                                    .setPackage(context.getPackageName()).putExtra("error", errorCode));
                        }

                        PrintFragment.skipConnectionCheck = false;
                    } else{
                        ErrorCode errorCode = PrinterErrorReport.printerError;
                        Intrinsics.checkNotNullParameter(errorCode, "error");

                        Ref.ObjectRef<String> msg = new Ref.ObjectRef<>();
                        msg.element = "";

                        // Messages are picked by enum ordinal, so reordering ErrorCode constants
                        // changes which string is shown for each error.
                        switch (PrinterErrorReport.printerError.ordinal()) {
                            case 0:
                                msg.element = ((PrinterBT)this.printerBT).context.getString(R.string.error_pre_fixed);
                                break;
                            case 1:
                                msg.element = ((PrinterBT)this.printerBT).context.getString(R.string.error_pre_material_error);
                                break;
                            case 2:
                                msg.element = ((PrinterBT)this.printerBT).context.getString(R.string.error_pre_ribbon_jam);
                                break;
                            case 3:
                                msg.element = ((PrinterBT)this.printerBT).context.getString(R.string.error_pre_ribbon_break);
                                break;
                            case 4:
                                msg.element = ((PrinterBT)this.printerBT).context.getString(R.string.error_pre_overheated);
                                break;
                            case 5:
                                msg.element = ((PrinterBT)this.printerBT).context.getString(R.string.error_pre_cover_opened);
                                break;
                            case 6:
                                msg.element = ((PrinterBT)this.printerBT).context.getString(R.string.error_pre_no_ribbon);
                                break;
                            // Ordinals above 6 keep the empty string, so the dialog is still
                            // posted, just with no message text.
                            default:
                                break;
                        }

                        //讓它在主執行緒執行
                        Handler newMainLooperHandler = new Handler(Looper.getMainLooper());
                        // The Ref holder is passed instead of the string itself, so the task reads
                        // msg.element when it runs on the main thread.
                        newMainLooperHandler.post(new ErrorDialogTask((PrinterBT)this.printerBT, 3, msg));
                    }
                }
            } else if (cmdIn instanceof PrintingStateReply) {
                // Most states are only logged. BufferEmpty, PrintDone, PrintSuspend, PrintStopped
                // and JalvenexShutDown also change flow or notify the app.
                switch (((PrintingStateReply)cmdIn).printingState) {
                    case Respond:
                        Log.d("RecCommand", "ReceivedCommandQueue, commandFlow, CmdInB1.ActionCode.Respond(回應列印命令)");
                        break;
                    case Preparing:
                        Log.d("RecCommand", "ReceivedCommandQueue, commandFlow, CmdInB1.ActionCode.Preparing(準備開始列印)");
                        break;
                    // Lets the current PrintTask know the printer can take more print data. This
                    // does nothing if no task is set.
                    case BufferEmpty: {
                        Log.d("RecCommand", "ReceivedCommandQueue, commandFlow, CmdInB1.ActionCode.BufferEmpty(緩衝區清空，可接受後續列印命令)");
                        PrintTask printTask = ((PrinterBT)this.printerBT).printTask;
                        if (printTask != null) {
                            printTask.onBufferEmpty();
                        }
                        break;
                    }
                    case PrintQueued:
                        Log.d("RecCommand", "ReceivedCommandQueue, commandFlow, CmdInB1.ActionCode.PrintQueued(列印段落寫入列印佇列（print queue）)");
                        break;
                    // Only records the log line. The shared set-done handling after the dispatch
                    // chain decides between stop, next set and done.
                    case PrintDone:
                        setPrintDoneLog = "ReceivedCommandQueue, commandFlow, CmdInB1.ActionCode.PrintDone(列印結束（全切）)";
                        break;
                    case PrintSuspend:
                        Log.d("RecCommand", "ReceivedCommandQueue, commandFlow, CmdInB1.ActionCode.PrintSuspend(暫停列印)");

                        // The pause callback fires only when isPause was already set on this side,
                        // so a suspend the app did not ask for is only logged.
                        if(((PrinterBT)this.printerBT).isPause){

                            PrinterListener printerListener = (PrinterListener)((PrinterBT)this.printerBT).listener;

                            ((PrinterBTManager)printerListener).onPrintPaused();

                        }
                        break;
                    case PrintStopped:
                        Log.d("RecCommand", "ReceivedCommandQueue, commandFlow, CmdInB1.ActionCode.PrintStopped(停止列印)");

                        Log.d("PrinterBT", "PrinterBT, onPrintStopped(停止列印)");
                        // Likewise, the stop callback fires only if the app set isStop first.
                        if (((PrinterBT)this.printerBT).isStop) {
                            ((PrinterBTManager)((PrinterBT)this.printerBT).listener).onPrintStopped();
                        }

                        break;
                    case JalvenexBusy:
                        Log.d("RecCommand", "ReceivedCommandQueue, commandFlow, CmdInB1.ActionCode.JalvenexBusy(線號機忙碌)");
                        break;
                    // Tells the app the printer is shutting down. The manager state is not changed
                    // here.
                    case JalvenexShutDown: {
                        Log.d("RecCommand", "ReceivedCommandQueue, commandFlow, CmdInB1.ActionCode.JalvenexShutDown(線號機準備關機)");

                        PrinterBTManager manager = (PrinterBTManager)((PrinterBT)this.printerBT).listener;
                        Log.d("PrinterBTManager", "PrinterBTManager, onPrinterShutDown(線號機準備關機)");
                        Context context = (Context) manager.contextRef.get();
                        if (context != null) {
                            context.sendBroadcast(new Intent("com.jalvenex.PRINTER_CONNECTION_TERMINATED")
                                    .setPackage(context.getPackageName()));
                        }

                        break;
                    }
                    default:
                        break;
                }

            } else if (cmdIn instanceof RepeatingScheduleReport) {
                Log.d("RecCommand", "ReceivedCommandQueue, commandFlow, CmdInB2, printerBT.isPause: " + ((PrinterBT)this.printerBT).isPause + ", printerBT.isStop: " + ((PrinterBT)this.printerBT).isStop);

                // When a stop was requested, progress reports are not processed. They are routed
                // to the set-done handling instead, which then calls onPrintStopped.
                if (!((PrinterBT)this.printerBT).isStop) {

                    Log.d("RecCommand", "ReceivedCommandQueue, commandFlow, CmdInB2, 3");

                    // scheduleState is used as a running count of completed segments across the
                    // whole set, counting each repeat.
                    int segNo = ((RepeatingScheduleReport)cmdIn).scheduleState;

                    Log.d("PrinterBT", "PrinterBT, onSegmentPrintDone(列印片段結束), segNo: " + segNo);

                    PrintTask printTask = ((PrinterBT)this.printerBT).printTask;

                    if (printTask != null) {
                        // Stored even if the search below finds no matching entry.
                        printTask.completedSegNo = segNo;

                        Log.d("PrintTask", "PrintTask, updateCompletedPrintInfoIndex, segNo: " + segNo);

                        List printInfos = printTask.printInfos;

                        // Finds the first PrintInfo at which the running total of repeat counts
                        // reaches segNo. For repeat counts 3, 2, 4 and segNo 4, the sums are 3 and
                        // then 5, so currentIndex becomes 1.
                        int sum = 0;
                        int index = 0;

                        Iterator iterator = printInfos.iterator();

                        while(iterator.hasNext()) {
                            Object item = iterator.next();
                            int nextIndex = index + 1;
                            // Guards against the int index overflowing into negative values when
                            // iterating very long lists.
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                            }

                            PrintInfo info = (PrintInfo)item;

                            Log.e("DebugTrace","[DEB]sum="+sum+" segNo="+segNo+" index="+index+ " segIndex="+info.getSegmentIndex()+" rep="+info.getRepeatCount());

                            sum += info.getRepeatCount();
                            // If segNo is larger than the sum of all repeat counts, currentIndex
                            // is left at its previous value.
                            if (sum >= segNo) {
                                printTask.currentIndex = index;
                                Log.e("DebugTrace","update complete SET="+printTask.currentSetNo+" SEG="+((PrintInfo)printInfos.get(printTask.currentIndex)).getSegmentIndex()+" REP="+((PrintInfo)printInfos.get(printTask.currentIndex)).getRepeatCount());
                                break;
                            }
                            index = nextIndex;
                        }

                        // These values come from the task after currentIndex was updated, so the
                        // broadcast reports the segment that holds segNo.
                        int currentSet = printTask.currentSetNo;

                        int segmentIndex = printTask.currentSegment().getSegmentIndex();
                        int repeatCount = printTask.currentSegment().getRepeatCount();
                        int totalSegments = printTask.totalSegments();

                        PrinterBTManager manager = (PrinterBTManager)((PrinterBT)this.printerBT).listener;
                        Log.d("PrinterBTManager", "PrinterBTManager, onPrintStatusUpdate(列印狀態更新)");
                        Context context = (Context) manager.contextRef.get();
                        if (context != null) {
                            Log.i("PrinterBTManager", "send com.jalvenex.PRINT_STATUS " + currentSet + " " + segmentIndex + " " + repeatCount + " " + segNo + " " + totalSegments);
                            context.sendBroadcast(new Intent("com.jalvenex.PRINT_STATUS")
                                    .setPackage(context.getPackageName()).putExtra("current_set", currentSet)
                                    .putExtra("current_segment", segmentIndex)
                                    .putExtra("repeat_count", repeatCount).putExtra("seg_no", segNo)
                                    .putExtra("total_seg", totalSegments));
                        }
                        // Set even when no context is available to send the broadcast.
                        manager.state = PrinterState.Printing;
                    }
                }
                else{
                    // Sending a stopped job through the set-done path makes it end with
                    // onPrintStopped and the delayed queries.
                    setPrintDoneLog = "ReceivedCommandQueue, commandFlow, CmdInB2, 2";
                }

            }else if (cmdIn instanceof ReplyRibbonAvailableCommand) {
                Log.d("RecCommand", "ReceivedCommandQueue, commandFlow, CmdInB7, percent: " + ReplyRibbonAvailableCommand.ribbonPercent);

                // Read from the static field of the reply class and sent to the app as a float
                // extra under ribbon_percent.
                float percent = ReplyRibbonAvailableCommand.ribbonPercent;

                Context context = (Context) ((PrinterBTManager)((PrinterBT)this.printerBT).listener).contextRef.get();
                if (context != null) {
                    context.sendBroadcast(new Intent("com.jalvenex.PRINT_UPDATE")
                            .setPackage(context.getPackageName()).putExtra("ribbon_percent", percent));
                }
            }

            else if (cmdIn instanceof McuInformationCommand) {
                Log.d("RecCommand", "ReceivedCommandQueue, commandFlow, CmdIn85, versionMajor: " + McuInformationCommand.versionMajorValue + ", versionMinor: " + McuInformationCommand.versionMinorValue);

                // For example, 1.9 and 2.1 trigger the FIRMWARE_UPDATE_REQUIRED broadcast, while
                // 2.2 and 3.0 do not.
                int versionMajor = McuInformationCommand.versionMajorValue;
                int versionMinor = McuInformationCommand.versionMinorValue;

                // firmware older than 2.2 has to be updated
                if (versionMajor < 2 || (versionMajor == 2 && versionMinor < 2)) {
                    Context context = (Context) ((PrinterBTManager)((PrinterBT)this.printerBT).listener).contextRef.get();
                    if (context != null) {
                        context.sendBroadcast(new Intent("com.jalvenex.FIRMWARE_UPDATE_REQUIRED")
                                .setPackage(context.getPackageName()));
                    }
                }

            } else {
                handled = false;
            }

            // Runs for both PrintDone and a progress report received after a stop. The order
            // matters: the stop flag wins over starting the next set.
            if (setPrintDoneLog != null) {
                Log.d("RecCommand", setPrintDoneLog);
                PrinterBT printer = (PrinterBT)this.printerBT;
                Log.d("PrinterBT", "PrinterBT, onSetPrintDone(列印結束), isPause: " + printer.isPause + ", isStop: " + printer.isStop);
                PrinterListener printerListener = printer.listener;
                if (printer.isStop) {
                    Log.d("PrinterBT", "PrinterBT, onSetPrintDone(列印結束), 2");
                    ((PrinterBTManager)printerListener).onPrintStopped();
                } else {
                    PrintTask printTask = printer.printTask;
                    // A missing task counts the same as having no next set, so the job finishes
                    // with PRINT_DONE and the manager state goes back to Connected.
                    boolean hasNextSet = printTask != null && printTask.tryPrintNext();
                    if (!hasNextSet) {
                        Log.d("PrinterBT", "PrinterBT, onSetPrintDone(列印結束), 3");
                        PrinterBTManager manager = (PrinterBTManager)printerListener;
                        Log.d("PrinterBTManager", "PrinterBTManager, onPrintDone(列印結束)");
                        Context context = (Context) manager.contextRef.get();
                        if (context != null) {
                            context.sendBroadcast(new Intent("com.jalvenex.PRINT_DONE")
                                    .setPackage(context.getPackageName()));
                        }
                        manager.state = PrinterState.Connected;
                    } else {
                        Log.d("PrinterBT", "PrinterBT, onSetPrintDone(列印結束), 4");
                    }
                }
                // Follow-up queries 11 and 12 are posted 2 and 3 seconds after every set end,
                // whether it was stopped, continued or finished.
                Handler handler = printer.mainHandler;
                handler.postDelayed(new QueryCommandTask(printer, 11), 2000L);
                handler.postDelayed(new QueryCommandTask(printer, 12), 3000L);
            }

            // Only ConnectAcceptCommand does real work here. Other reply types that left handled
            // false are only logged.
            if (!handled) {
                PrinterBT printer = (PrinterBT)this.printerBT;
                Log.d("PrinterBT", "PrinterBT, onCommandReceived(接收命令), command: " + cmdIn);
                if (cmdIn instanceof ConnectAcceptCommand) {
                    PrinterBTManager manager = (PrinterBTManager)printer.listener;
                    Log.d("PrinterBTManager", "PrinterBTManager, onPrinterConnected(藍芽裝置已連線)");
                    Context context = (Context) manager.contextRef.get();
                    if (context != null) {
                        context.sendBroadcast(new Intent("com.jalvenex.CONNECTED").setPackage(context.getPackageName()));
                    }
                    manager.state = PrinterState.Connected;
                    // Marks the link as usable only after the printer accepted the access code,
                    // not when the reply was received.
                    printer.isConnected = true;
                    Log.d("more", "PrinterBT, queryNecessaryInfo");
                    // Queries 5 to 10 are spread from 0.5 to 16 seconds after connecting. Each one
                    // is a separate delayed post, so none of them waits for an answer to the
                    // previous one.
                    Handler handler = printer.mainHandler;
                    handler.postDelayed(new QueryCommandTask(printer, 5), 500L);
                    handler.postDelayed(new QueryCommandTask(printer, 6), 1000L);
                    handler.postDelayed(new QueryCommandTask(printer, 7), 4000L);
                    handler.postDelayed(new QueryCommandTask(printer, 8), 8000L);
                    handler.postDelayed(new QueryCommandTask(printer, 9), 12000L);
                    handler.postDelayed(new QueryCommandTask(printer, 10), 16000L);
                }
            }
            // Handles the next frame already buffered. Each valid frame adds one level of
            // recursion until a call finds no complete valid frame at the front.
            processCommandQueue();
        }
    }
}
