/*
 * Immutable triple of a font id and two pixel values, with value equality. FontTypeInfoReply
 * builds one from each three-byte group, so any of the three may be negative.
 */
package device;

public final class FontPixelParam {
    public final int fontId;
    public final int fullPixel;
    public final int halfPixel;

    public FontPixelParam(int i, int i2, int i3) {
        this.fontId = i;
        this.fullPixel = i2;
        this.halfPixel = i3;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FontPixelParam)) {
            return false;
        }
        FontPixelParam fontPixelParam = (FontPixelParam) other;
        return this.fontId == fontPixelParam.fontId && this.fullPixel == fontPixelParam.fullPixel && this.halfPixel == fontPixelParam.halfPixel;
    }

    @Override
    public final int hashCode() {
        // Field order matters: (1, 2, 3) hashes to (1*31+2)*31+3 = 1026.
        return (((this.fontId * 31) + this.fullPixel) * 31) + this.halfPixel;
    }

    @Override
    public final String toString() {
        return "FontPixelParam(fontId=" + this.fontId + ", fullPixel=" + this.fullPixel + ", halfPixel=" + this.halfPixel + ")";
    }
}
