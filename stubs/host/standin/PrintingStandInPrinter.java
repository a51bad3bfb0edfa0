package standin;

import android.os.Handler;
import android.os.Looper;

import app.printer.command.PrintCommandType;
import app.printer.command.PrintingActionCommand;
import app.printer.task.PrintTask;
import com.jalvenex.tubeprinter.model.data.print.BitmapData;
import com.jalvenex.tubeprinter.model.data.print.Block;
import com.jalvenex.tubeprinter.model.data.print.BlockBitmap;
import com.jalvenex.tubeprinter.model.data.print.BlockFrame;
import com.jalvenex.tubeprinter.model.data.print.CharString;
import com.jalvenex.tubeprinter.model.data.print.PrintSegment;

import device.ActionCode;
import device.ErrorCode;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the tube printer's printing, on top of StandInPrinter's link. It takes print segments
 * (0x42, as app.printer.task.PrintTask.PrintSegmentCommand frames them, read back into the app's
 * PrintSegment) and print actions (0x41, PrintingActionCommand). It prints each segment its print
 * times (SP), one every PRINT_MS, reporting each with B2 (units printed so far in the set); taking a
 * segment that is not the set's last it asks for the next with B1 BufferEmpty; after the last it
 * cuts (CUT_MS) and reports B1 PrintDone. Pause halts it (B1 PrintSuspend), Resume goes on, Stop drops the rest
 * (B1 PrintStopped), ResetSeg starts a set. raiseError sends B0 with the error and halts until
 * recover() sends B0 Recover. Each step is also printed on System.out as "Printer: ...".
 */
public class PrintingStandInPrinter extends StandInPrinter {
    /** Main-looper time to print one unit of a segment. */
    public static final long PRINT_MS = 1000;
    /** Time of the full cut that ends a set, before PrintDone. */
    public static final long CUT_MS = 200;
    static final byte PRINT_SEGMENT = new PrintTask.PrintSegmentCommand(0, new PrintSegment(), false).code;
    static final byte PRINT_ACTION = new PrintingActionCommand(PrintCommandType.Stop).code;

    /** Every print segment taken, in order. */
    public final List<Received> segments = new ArrayList<>();
    /** Every print action taken, in order (the app repeats some). */
    public final List<PrintCommandType> actions = new ArrayList<>();
    /** Units printed in the current set, as B2 reports them. */
    public int printedInSet;
    /** Sets finished with PrintDone. */
    public int setsDone;
    public boolean paused;
    public boolean stopped;
    public ErrorCode error;

    private final ArrayDeque<Received> buffer = new ArrayDeque<>();
    private final Handler printHandler = new Handler(Looper.getMainLooper());
    private Received head;
    private int headPrinted;
    private boolean printing;

    public PrintingStandInPrinter(String firmwareVersion) {
        super(firmwareVersion);
    }

    /** Raises a printer error: B0 with its code, and printing halts until recover(). */
    public void raiseError(ErrorCode code) {
        error = code;
        say("error " + code);
        send(0xB0, new byte[] {(byte) code.code});
    }

    /** Clears the error (B0 Recover) and goes on printing. */
    public void recover() {
        error = null;
        say("recovered");
        send(0xB0, new byte[] {(byte) ErrorCode.Recover.code});
        schedule();
    }

    @Override
    protected void onPrintFrame(Frame frame) {
        super.onPrintFrame(frame);
        if (frame.code == PRINT_SEGMENT) {
            Received received = decode(frame.payload);
            segments.add(received);
            say("took segment " + received.segmentNo + " \"" + received.text() + "\" x" + received.segment.getSegmentPrintTimes()
                    + (received.last ? ", last of the set" : ""));
            if (!stopped) {
                buffer.add(received);
                schedule();
            }
        } else if (frame.code == PRINT_ACTION && frame.payload.length == 1) {
            onAction(frame.payload[0]);
        }
    }

    private void onAction(byte code) {
        for (PrintCommandType action : PrintCommandType.values()) {
            if (action.code != code) {
                continue;
            }
            actions.add(action);
            switch (action) {
                case ResetSeg:
                    printedInSet = 0;
                    paused = false;
                    stopped = false;
                    break;
                case Pause:
                    if (!paused) {
                        paused = true;
                        say("paused");
                        report(ActionCode.PrintSuspend);
                    }
                    break;
                case Resume:
                    if (paused) {
                        paused = false;
                        say("resumed");
                        schedule();
                    }
                    break;
                case Stop:
                    if (!stopped) {
                        stopped = true;
                        buffer.clear();
                        head = null;
                        say("stopped");
                        report(ActionCode.PrintStopped);
                    }
                    break;
            }
        }
    }

    private void schedule() {
        if (!printing && !paused && !stopped && error == null && (head != null || !buffer.isEmpty())) {
            printing = true;
            printHandler.postDelayed(this::printUnit, PRINT_MS);
        }
    }

    /** Prints one unit of the segment at the head, taking the next from the buffer when needed. */
    private void printUnit() {
        printing = false;
        if (paused || stopped || error != null) {
            return;
        }
        if (head == null) {
            head = buffer.poll();
            headPrinted = 0;
            if (head == null) {
                return;
            }
            if (!head.last) {
                report(ActionCode.BufferEmpty);
            }
        }
        headPrinted++;
        printedInSet++;
        say("printed segment " + head.segmentNo + " (" + headPrinted + "/" + head.segment.getSegmentPrintTimes() + "), "
                + printedInSet + " in this set");
        send(0xB2, new byte[] {(byte) (printedInSet >> 8), (byte) printedInSet});
        if (headPrinted >= head.segment.getSegmentPrintTimes()) {
            boolean last = head.last;
            head = null;
            if (last) {
                printHandler.postDelayed(() -> {
                    if (stopped) {
                        return;
                    }
                    setsDone++;
                    say("set " + setsDone + " done");
                    report(ActionCode.PrintDone);
                }, CUT_MS);
                return;
            }
        }
        schedule();
    }

    private void report(ActionCode state) {
        send(0xB1, new byte[] {(byte) state.code});
    }

    private static void say(String line) {
        System.out.println("Printer: " + line);
    }

    /** Reads a 0x42 payload back into the app's PrintSegment: the inverse of PrintSegmentCommand.buildPayload. */
    public static Received decode(byte[] payload) {
        ByteBuffer in = ByteBuffer.wrap(payload);
        boolean last = u8(in) == 1;
        int segmentNo = in.getShort() & 0xFFFF;
        int beginMark = u8(in);
        int offsetX = in.getShort();
        int offsetY = in.getShort();
        int material = u8(in);
        int materialSize = u8(in);
        int endMethod = u8(in);
        int prefix = in.getShort();
        int suffix = in.getShort();
        int black = u8(in);
        int printTimes = u8(in);
        int type = u8(in);
        int blockCount = u8(in);
        List<Block> blocks = new ArrayList<>();
        for (int b = 0; b < blockCount; b++) {
            int pixel = in.getShort();
            int blockPrefix = in.getShort();
            int blockSuffix = in.getShort();
            int dark = u8(in);
            BlockFrame frame = new BlockFrame(u8(in), u8(in), u8(in), u8(in), u8(in));
            int charStringCount = u8(in);
            List<CharString> charStrings = new ArrayList<>();
            for (int c = 0; c < charStringCount; c++) {
                int csBlack = u8(in);
                int onX = in.getShort();
                int onY = in.getShort();
                int fontType = u8(in);
                int fontSize = u8(in);
                int orientation = u8(in);
                int spacing = u8(in);
                int charWidth = u8(in);
                int cs69 = u8(in);
                int chars = u8(in);
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < chars; i++) {
                    code.append(String.format("%04X", in.getShort() & 0xFFFF));
                }
                charStrings.add(new CharString(csBlack, onX, onY, fontType, fontSize, orientation, spacing, charWidth, cs69, chars, code.toString()));
            }
            int bitmapCount = u8(in);
            List<BlockBitmap> bitmaps = bitmapCount == 0 ? null : new ArrayList<>();
            for (int m = 0; m < bitmapCount; m++) {
                int x = in.getShort();
                int y = in.getShort();
                int sizeX = in.getShort();
                int sizeY = in.getShort();
                int effect = u8(in);
                int dataCount = u8(in);
                List<BitmapData> data = new ArrayList<>();
                for (int d = 0; d < dataCount; d++) {
                    int length = in.getShort() & 0xFFFF;
                    StringBuilder hex = new StringBuilder();
                    for (int i = 0; i < length; i++) {
                        hex.append(String.format("%02X", u8(in)));
                    }
                    data.add(new BitmapData(hex.toString()));
                }
                bitmaps.add(new BlockBitmap(x, y, sizeX, sizeY, effect, data));
            }
            blocks.add(new Block(pixel, blockPrefix, blockSuffix, dark, frame, charStringCount, charStrings, bitmapCount, bitmaps));
        }
        if (in.hasRemaining()) {
            throw new IllegalArgumentException("print segment: " + in.remaining() + " bytes left over");
        }
        PrintSegment segment = new PrintSegment(beginMark, offsetX, offsetY, material, materialSize, endMethod,
                prefix, suffix, black, printTimes, type, blockCount, blocks);
        return new Received(segmentNo, last, segment);
    }

    private static int u8(ByteBuffer in) {
        return in.get() & 0xFF;
    }

    /** One print segment as the printer took it: its number, whether it ends the set, and its content. */
    public static final class Received {
        public final int segmentNo;
        public final boolean last;
        public final PrintSegment segment;

        Received(int segmentNo, boolean last, PrintSegment segment) {
            this.segmentNo = segmentNo;
            this.last = last;
            this.segment = segment;
        }

        /** The characters of all its char strings, in order. */
        public String text() {
            StringBuilder text = new StringBuilder();
            for (Block block : segment.getSegmentBlock()) {
                for (CharString charString : block.getCharString()) {
                    String code = charString.getCharStringCode();
                    for (int i = 0; i + 4 <= code.length(); i += 4) {
                        text.append((char) Integer.parseInt(code.substring(i, i + 4), 16));
                    }
                }
            }
            return text.toString();
        }
    }
}
