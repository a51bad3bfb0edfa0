package deviceinfo;

/**
 * One row of the device information list: a label and its value.
 */
public final class DisplayItem {
    public final String title;
    public final String value;

    public DisplayItem(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
