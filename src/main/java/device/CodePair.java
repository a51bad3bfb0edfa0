/*
 * Immutable pair of ints with value equality, built by FontTypeInfoReply from two 2-byte values
 * read off its payload.
 */
package device;

public final class CodePair {
    public final int start;
    public final int end;

    public CodePair(int i, int i2) {
        this.start = i;
        this.end = i2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CodePair)) {
            return false;
        }
        CodePair codePair = (CodePair) other;
        return this.start == codePair.start && this.end == codePair.end;
    }

    @Override
    public final int hashCode() {
        // Order matters: (2, 5) hashes to 67 while (5, 2) hashes to 157.
        return (this.start * 31) + this.end;
    }

    @Override
    public final String toString() {
        return "CodePair(start=" + this.start + ", end=" + this.end + ")";
    }
}
