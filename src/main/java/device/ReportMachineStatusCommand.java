/*
 * Checks the 0x82 machine status reply byte by byte. Payload bytes 0 to 4 must match, in order, a
 * MachineState, PaperState, CoverState, HeadState and ErrorState code, and the bytes from index 5
 * are read as a big-endian float. Each lookup runs only after the previous one succeeds. The first
 * byte with no matching code ends the parse with NoSuchElementException.
 */
package device;

import kotlin.collections.CollectionsKt;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.NoSuchElementException;

public final class ReportMachineStatusCommand extends ReceivedCommand {

    public ReportMachineStatusCommand(List<Byte> commandBytes) {
        super(commandBytes, (byte) 0x82, "Report Machine Status");
    }

    @Override
    public void parsePayload() {
        MachineState.Companion.getClass();
        MachineState target = null;
        List<Byte> payload = this.payload;
        byte value = payload.get(0).byteValue();
        // Scans the enum constants in order, and the first constant with an equal code wins, so
        // duplicate codes resolve to the earlier constant.
        for (MachineState machineState : MachineState.values()) {
            if (value == machineState.code) {
                target = machineState;
                break;
            }
        }
        if (target != null) {
            PaperState.Companion.getClass();
            PaperState targetPaperState = null;
            // Byte 1 is inspected only after byte 0 has matched a MachineState.
            byte value2 = payload.get(1).byteValue();
            for (PaperState paperState : PaperState.values()) {
                if (value2 == paperState.code) {
                    targetPaperState = paperState;
                    break;
                }
            }
            if (targetPaperState != null) {
                CoverState.Companion.getClass();
                CoverState targetCoverState = null;
                byte value3 = payload.get(2).byteValue();
                for (CoverState coverState : CoverState.values()) {
                    if (value3 == coverState.code) {
                        targetCoverState = coverState;
                        break;
                    }
                }
                if (targetCoverState != null){
                    HeadState.Companion.getClass();
                    HeadState targetHeadState = null;
                    byte value4 = payload.get(3).byteValue();
                    for (HeadState headState : HeadState.values()) {
                        if (value4 == headState.code) {
                            targetHeadState = headState;
                            break;
                        }
                    }
                    if (targetHeadState != null) {
                        ErrorState.Companion.getClass();
                        ErrorState targetErrorState = null;
                        byte value5 = payload.get(4).byteValue();
                        for (ErrorState errorState : ErrorState.values()) {
                            if (value5 == errorState.code) {
                                targetErrorState = errorState;
                                break;
                            }
                        }
                        if (targetErrorState != null) {
                            // Needs at least nine payload bytes in total, otherwise getFloat
                            // throws BufferUnderflowException; a payload too short for an earlier
                            // index throws IndexOutOfBoundsException instead.
                            ByteBuffer.wrap(CollectionsKt.toByteArray(CollectionsKt.drop(payload, 5))).getFloat();
                            return;
                        }
                        // The throws below, from inner to outer, cover an unknown error, head,
                        // cover, paper and machine code.
                        throw new NoSuchElementException("Array contains no element matching the predicate.");
                    }
                    throw new NoSuchElementException("Array contains no element matching the predicate.");
                }
                throw new NoSuchElementException("Array contains no element matching the predicate.");
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
        throw new NoSuchElementException("Array contains no element matching the predicate.");
    }
}
