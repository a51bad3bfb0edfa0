/*
 * Covers replies that have no dedicated parser by mapping an int type to a command code and a
 * description. When parsed, it logs the raw frame and the payload under a label built from that
 * code. The constructor picks the code and description through static helpers because the
 * superclass constructor runs before any field of this class can be read. No payload bytes are
 * interpreted; the object only records which reply arrived.
 */
package device;

import util.HashUtils;

import java.util.List;

public final class GenericReplyCommand extends ReceivedCommand {

    // Selects the command code, the description and the log labels
    public final int type;

    /**
     * Type 5, for example, gives code 0x8B and the description "Reply Enable BLE Module". Type 0,
     * or any value outside 1 to 21, gives 0x80 and "Reset Completely".
     */
    public GenericReplyCommand(List<Byte> commandBytes, int type) {
        super(commandBytes, commandCode(type), commandDescription(type));
        this.type = type;
    }

    /**
     * Codes rise with the type but skip values such as 0x82, 0x85, 0xB5 and 0xB7, which have their
     * own command classes here. The labels in parsePayload repeat these codes as text, so changing
     * a code here also needs the matching label changed.
     */
    private static byte commandCode(int type) {
        switch (type) {
            case 1: return (byte) 0x81;
            case 2: return (byte) 0x83;
            case 3: return (byte) 0x84;
            case 4: return (byte) 0x89;
            case 5: return (byte) 0x8B;
            case 6: return (byte) 0x8E;
            case 7: return (byte) 0x8F;
            case 8: return (byte) 0x92;
            case 9: return (byte) 0x93;
            case 10: return (byte) 0x94;
            case 11: return (byte) 0x95;
            case 12: return (byte) 0x96;
            case 13: return (byte) 0x97;
            case 14: return (byte) 0x99;
            case 15: return (byte) 0x9A;
            case 16: return (byte) 0x9B;
            case 17: return (byte) 0x9C;
            case 18: return (byte) 0x9D;
            case 19: return (byte) 0xB3;
            case 20: return (byte) 0xB4;
            case 21: return (byte) 0xB6;
            default: return (byte) 0x80;
        }
    }

    /**
     * Types 2, 3, 4, 6, 7, 9, 13, 14, 17 and 19 share "Reserved", so in logs only the code byte
     * tells them apart.
     */
    private static String commandDescription(int type) {
        switch (type) {
            case 1: return "Heartbeat";
            case 5: return "Reply Enable BLE Module";
            case 8: return "Ack Set BLE Connection State ";
            case 10: return "Reply RFID Content";
            case 11: return "Reply Material Statistics";
            case 12: return "Reply Device Statistic";
            case 15: return "Ack Device Configuration setting ";
            case 16: return "Reply Device Configuration";
            case 18: return "Reply Font Type Validation Table";
            case 20: return "Reply Cutter Depth";
            case 21: return "Reply TPH Strobe Parameters";
            case 2: case 3: case 4: case 6:
            case 7: case 9: case 13: case 14:
            case 17: case 19: return "Reserved";
            default: return "Reset Completely";
        }
    }

    /**
     * Only logs. HashUtils.logCommand receives the whole frame and the payload, each with its own
     * CmdIn label and the "more" tag, and nothing is stored.
     */
    @Override
    public void parsePayload() {
        List bytes = this.payload;
        int type = this.type;
        List cmd = this.commandBytes;
        String tag = "more";

        // Each case pairs the type with the hex code that commandCode gives it, so type 10 logs as
        // CmdIn94.
        switch (type) {
            case 0:
                // Type 0 matches the default branch of commandCode, which is code 0x80.
                HashUtils.logCommand(cmd, "CmdIn80, command: ", tag, bytes, "CmdIn80, payload: ", tag);
                break;

            case 1:
                HashUtils.logCommand(cmd, "CmdIn81, command: ", tag, bytes, "CmdIn81, payload: ", tag);
                break;

            case 2:
                HashUtils.logCommand(cmd, "CmdIn83, command: ", tag, bytes, "CmdIn83, payload: ", tag);
                break;

            case 3:
                HashUtils.logCommand(cmd, "CmdIn84, command: ", tag, bytes, "CmdIn84, payload: ", tag);
                break;

            case 4:
                HashUtils.logCommand(cmd, "CmdIn89, command: ", tag, bytes, "CmdIn89, payload: ", tag);
                break;

            case 5:
                HashUtils.logCommand(cmd, "CmdIn8B, command: ", tag, bytes, "CmdIn8B, payload: ", tag);
                break;

            case 6:
                HashUtils.logCommand(cmd, "CmdIn8E, command: ", tag, bytes, "CmdIn8E, payload: ", tag);
                break;

            case 7:
                HashUtils.logCommand(cmd, "CmdIn8F, command: ", tag, bytes, "CmdIn8F, payload: ", tag);
                break;

            case 8:
                HashUtils.logCommand(cmd, "CmdIn92, command: ", tag, bytes, "CmdIn92, payload: ", tag);
                break;

            case 9:
                HashUtils.logCommand(cmd, "CmdIn93, command: ", tag, bytes, "CmdIn93, payload: ", tag);
                break;

            case 10:
                HashUtils.logCommand(cmd, "CmdIn94, command: ", tag, bytes, "CmdIn94, payload: ", tag);
                break;

            case 11:
                HashUtils.logCommand(cmd, "CmdIn95, command: ", tag, bytes, "CmdIn95, payload: ", tag);
                break;

            case 12:
                HashUtils.logCommand(cmd, "CmdIn96, command: ", tag, bytes, "CmdIn96, payload: ", tag);
                break;

            case 13:
                HashUtils.logCommand(cmd, "CmdIn97, command: ", tag, bytes, "CmdIn97, payload: ", tag);
                break;

            case 14:
                HashUtils.logCommand(cmd, "CmdIn99, command: ", tag, bytes, "CmdIn99, payload: ", tag);
                break;

            case 15:
                HashUtils.logCommand(cmd, "CmdIn9A, command: ", tag, bytes, "CmdIn9A, payload: ", tag);
                break;

            case 16:
                HashUtils.logCommand(cmd, "CmdIn9B, command: ", tag, bytes, "CmdIn9B, payload: ", tag);
                break;

            case 17:
                HashUtils.logCommand(cmd, "CmdIn9C, command: ", tag, bytes, "CmdIn9C, payload: ", tag);
                break;

            case 18:
                HashUtils.logCommand(cmd, "CmdIn9D, command: ", tag, bytes, "CmdIn9D, payload: ", tag);
                break;

            case 19:
                HashUtils.logCommand(cmd, "CmdInB3, command: ", tag, bytes, "CmdInB3, payload: ", tag);
                break;

            case 20:
                HashUtils.logCommand(cmd, "CmdInB4, command: ", tag, bytes, "CmdInB4, payload: ", tag);
                break;

            // Reached for type 21 (code 0xB6) and for any value that no case above matches.
            default:
                HashUtils.logCommand(cmd, "CmdInB6, command: ", tag, bytes, "CmdInB6, payload: ", tag);
                break;
        }
    }
}
