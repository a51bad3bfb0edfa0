package device;

/**
 * Statistics of the 0x8A reply: the record time and eight counters in wire order. Only the first
 * four are shown by the app.
 */
public final class StatisticsSummary {
    public final String recordTime;
    /** Power-on time in seconds. */
    public final int powerOnTime;
    /** Printed length in pixels. */
    public final int totalLength;
    public final int fullCutCount;
    public final int halfCutCount;
    public final int reserved1;
    public final int reserved2;
    public final int reserved3;
    public final int reserved4;

    public StatisticsSummary(String recordTime, int powerOnTime, int totalLength, int fullCutCount, int halfCutCount, int reserved1, int reserved2, int reserved3, int reserved4) {
        this.recordTime = recordTime;
        this.powerOnTime = powerOnTime;
        this.totalLength = totalLength;
        this.fullCutCount = fullCutCount;
        this.halfCutCount = halfCutCount;
        this.reserved1 = reserved1;
        this.reserved2 = reserved2;
        this.reserved3 = reserved3;
        this.reserved4 = reserved4;
    }

    @Override
    public final String toString() {
        return "StatisticsSummary(recordTime=" + this.recordTime + ", powerOnTime=" + this.powerOnTime + ", totalLength=" + this.totalLength + ", fullCutCount=" + this.fullCutCount + ", halfCutCount=" + this.halfCutCount + ", reserved1=" + this.reserved1 + ", reserved2=" + this.reserved2 + ", reserved3=" + this.reserved3 + ", reserved4=" + this.reserved4 + ")";
    }
}
