package deviceinfo;

/**
 * Display strings of the device information screen, filled in by the 0x85, 0x8A and 0x98 replies.
 */
public final class DisplayState {
    public String model = "-";
    public String modelSuffix = "";
    public String serialNumber = "-";
    public String appVersion = "-";
    public String firmwareVersion = "-";
    public String powerOnHours = "-";
    public String printDistance = "-";
    public String fullCutCount = "-";
    public String halfCutCount = "-";
}
