package app.printer.task;

import android.util.Log;

import app.printer.PrinterBT;
import app.printer.command.Command;
import app.printer.command.PrintCommandType;
import app.printer.command.PrintingActionCommand;
import com.jalvenex.tubeprinter.model.data.print.BitmapData;
import com.jalvenex.tubeprinter.model.data.print.Block;
import com.jalvenex.tubeprinter.model.data.print.BlockBitmap;
import com.jalvenex.tubeprinter.model.data.print.BlockFrame;
import com.jalvenex.tubeprinter.model.data.print.CharString;
import com.jalvenex.tubeprinter.model.data.print.PrintSegment;
import com.jalvenex.tubeprinter.model.data.savefile.PrintInfo;

import java.util.List;

/**
 * One print job: sends the print segments of printInfos, one frame per BufferEmpty report, once
 * for each of repeatCount sets, and keeps the progress that the printer reports.
 */
public final class PrintTask {
    public final PrinterBT printer;
    public final List<PrintInfo> printInfos;
    public final int repeatCount;
    /** Set (one pass over printInfos) being printed, from 0. */
    public int setIndex;
    /** PrintInfo whose segments are sent next. */
    public int segmentIndex;
    /** Next PrintSegment within that PrintInfo's printSegmentList. */
    public int repeatIndex;
    /** setIndex + 1, as reported to the UI. */
    public int currentSetNo = 1;
    /** PrintInfo the printer is on, from its B2 reports. */
    public int currentIndex;
    /** Segments the printer reported done in this set (B2). */
    public int completedSegNo;
    /** Set by pausePrint/resumePrint and stopPrint. */
    public boolean paused;
    public boolean stopped;

    public PrintTask(PrinterBT printer, List<PrintInfo> printInfos, int repeatCount) {
        this.printer = printer;
        this.printInfos = printInfos;
        this.repeatCount = repeatCount;
    }

    /** Starts the current set with its first segment. */
    public final void start() {
        this.currentSetNo = this.setIndex + 1;
        Log.d("PrintTask", "PrintTask, start, set: " + this.currentSetNo + "/" + this.repeatCount);
        sendNext();
    }

    /**
     * The printer can take more data: sends the next segment unless stopped. While paused the
     * printer holds it, so nothing waits for a BufferEmpty that may not come again.
     */
    public final void onBufferEmpty() {
        if (!this.stopped) {
            sendNext();
        }
    }

    /**
     * The printer finished a set. Starts the next one and returns true, or returns false when the
     * job is done or stopped.
     */
    public final boolean tryPrintNext() {
        if (this.stopped || this.setIndex + 1 >= this.repeatCount) {
            return false;
        }
        this.setIndex++;
        this.segmentIndex = 0;
        this.repeatIndex = 0;
        this.currentIndex = 0;
        this.completedSegNo = 0;
        // The printer counts segments from the start of each set.
        this.printer.sendPrintCommand(new PrintingActionCommand(PrintCommandType.ResetSeg));
        start();
        return true;
    }

    public final PrintInfo currentSegment() {
        return this.printInfos.get(this.currentIndex);
    }

    /** Segments printed in one set: the repeat counts of all PrintInfos added up. */
    public final int totalSegments() {
        int total = 0;
        for (PrintInfo info : this.printInfos) {
            total += info.getRepeatCount();
        }
        return total;
    }

    private void sendNext() {
        if (this.segmentIndex >= this.printInfos.size()) {
            return;
        }
        PrintInfo info = this.printInfos.get(this.segmentIndex);
        PrintSegment segment = info.getPrintSegmentList().get(this.repeatIndex);
        this.repeatIndex++;
        if (this.repeatIndex >= info.getPrintSegmentList().size()) {
            this.repeatIndex = 0;
            this.segmentIndex++;
        }
        boolean last = this.segmentIndex >= this.printInfos.size();
        this.printer.sendPrintCommand(new PrintSegmentCommand(info.getSegmentIndex(), segment, last));
    }

    /**
     * 0x42: one print segment. Payload: last-of-set flag, segment number (u16), then the segment's
     * fields in declaration order, lists preceded by their size; values are big-endian, pixel
     * values 2 bytes, the rest 1 byte; char codes 2 bytes each, bitmap data as its bytes.
     */
    public static final class PrintSegmentCommand extends Command {
        public final int segmentNo;
        public final PrintSegment segment;
        public final boolean last;

        public PrintSegmentCommand(int segmentNo, PrintSegment segment, boolean last) {
            super(0x42);
            this.segmentNo = segmentNo;
            this.segment = segment;
            this.last = last;
        }

        @Override
        public void buildPayload() {
            super.buildPayload();
            PrintSegment s = this.segment;
            u8(this.last ? 1 : 0);
            u16(this.segmentNo);
            u8(s.getBeginMark());
            u16(s.getOffsetX());
            u16(s.getOffsetY());
            u8(s.getMaterial());
            u8(s.getMaterialSize());
            u8(s.getEndMethod());
            u16(s.getSegmentPrefix());
            u16(s.getSegmentSuffix());
            u8(s.getSegmentBlack());
            u8(s.getSegmentPrintTimes());
            u8(s.getSegmentType());
            u8(s.getSegmentBlock().size());
            for (Block block : s.getSegmentBlock()) {
                u16(block.getBlockPixel());
                u16(block.getBlockPrefix());
                u16(block.getBlockSuffix());
                u8(block.getBlockDark());
                BlockFrame frame = block.getBlockFrame();
                u8(frame.getBlockFrameType());
                u8(frame.getBlockFrameLow());
                u8(frame.getBlockFrameHeigh());
                u8(frame.getBlockFraneWidth());
                u8(frame.getBlockFrameRadius());
                u8(block.getCharString().size());
                for (CharString cs : block.getCharString()) {
                    u8(cs.getCharStringBlack());
                    u16(cs.getCharStringOnX());
                    u16(cs.getCharStringOnY());
                    u8(cs.getCharStringFontType());
                    u8(cs.getCharStringFontSize());
                    u8(cs.getCharStringLetterOrientation());
                    u8(cs.getCharStringLetterSpacing());
                    u8(cs.getCharStringCharWidth());
                    u8(cs.getCharString69());
                    // charStringCode holds 4 hex digits per character
                    String code = cs.getCharStringCode();
                    u8(code.length() / 4);
                    for (int i = 0; i + 4 <= code.length(); i += 4) {
                        u16(Integer.parseInt(code.substring(i, i + 4), 16));
                    }
                }
                List<BlockBitmap> bitmaps = block.getBlockBitmap();
                u8(bitmaps == null ? 0 : bitmaps.size());
                if (bitmaps != null) {
                    for (BlockBitmap bitmap : bitmaps) {
                        u16(bitmap.getBitmapOffsetX());
                        u16(bitmap.getBitmapOffsetY());
                        u16(bitmap.getBitmapSizeX());
                        u16(bitmap.getBitmapSizeY());
                        u8(bitmap.getBitmapEffect());
                        u8(bitmap.getBitmapData().size());
                        for (BitmapData data : bitmap.getBitmapData()) {
                            String hex = data.getBitmapData();
                            u16(hex.length() / 2);
                            for (int i = 0; i + 2 <= hex.length(); i += 2) {
                                u8(Integer.parseInt(hex.substring(i, i + 2), 16));
                            }
                        }
                    }
                }
            }
        }

        private void u8(int value) {
            this.data.add((byte) value);
        }

        private void u16(int value) {
            this.data.add((byte) (value >> 8));
            this.data.add((byte) value);
        }
    }
}
