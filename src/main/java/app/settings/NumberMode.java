package app.settings;

import com.jalvenex.tubeprinter.R;

/**
 * The continuous-numbering modes, in the order the arrows step through them. continuousMode is the
 * value stored in the segment (1 octal, 2 decimal, 3 hexadecimal, 4 alphabet).
 */
public enum NumberMode {
   Octal(1, R.string.octal, "1", "7", "0", "7777", "7777"),
   Decimal(2, R.string.decimal, "1", "10", "0", "9999", "9999"),
   Hexadecimal(3, R.string.hexadecimal, "1", "F", "0", "FFFF", "FFFF"),
   Alphabet(4, R.string.alphabet, "A", "Z", "A", "Z", "Z");

   public final int continuousMode;
   public final int title;
   public final String defaultBegin;
   public final String defaultEnd;
   public final String rangeMin;
   public final String rangeMax;
   /**
    * Largest accepted value as text in the mode's own digits; the octal validator reads it in
    * base 8.
    */
   public final String maxValue;

   NumberMode(int continuousMode, int title, String defaultBegin, String defaultEnd, String rangeMin, String rangeMax, String maxValue) {
      this.continuousMode = continuousMode;
      this.title = title;
      this.defaultBegin = defaultBegin;
      this.defaultEnd = defaultEnd;
      this.rangeMin = rangeMin;
      this.rangeMax = rangeMax;
      this.maxValue = maxValue;
   }
}
