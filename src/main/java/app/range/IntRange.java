/*
 * Closed int range with step 1 on top of IntProgression. It is empty when first > last, and every
 * empty range equals every other empty range and hashes to -1, whatever its bounds.
 */
package app.range;

import kotlin.ranges.IntProgression;

public final class IntRange extends IntProgression {
    public static final IntRange EMPTY = new IntRange(1, 0);

    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            if (!this.isEmpty() || !((IntRange)other).isEmpty()) {
                if (!(this.getFirst() == ((IntRange)other).getFirst() && this.getLast() == ((IntRange)other).getLast())) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public int hashCode() {
        // A non-empty range hashes as first * 31 + last, so 2..5 gives 67.
        return this.isEmpty() ? -1 : this.getFirst() * 31 + this.getLast();
    }

    public boolean isEmpty() {
        return this.getFirst() > this.getLast();
    }

    public String toString() {
        // Empty ranges are not special-cased, so EMPTY prints as "1..0".
        return this.getFirst() + ".." + this.getLast();
    }

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }
}
