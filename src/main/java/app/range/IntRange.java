package app.range;

public final class IntRange extends IntProgression {
    /**
     * first 1 is greater than last 0, so this range is empty.
     */
    public static final IntRange EMPTY = new IntRange(1, 0);

    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            // All empty ranges are equal whatever their bounds, matching their shared hash of -1.
            if (!this.isEmpty() || !((IntRange)other).isEmpty()) {
                if (!(this.first == ((IntRange)other).first && this.last == ((IntRange)other).last)) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.isEmpty() ? -1 : this.first * 31 + this.last;
    }

    public boolean isEmpty() {
        return this.first > this.last;
    }

    public String toString() {
        return this.first + ".." + this.last;
    }

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }
}
