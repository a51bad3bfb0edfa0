/*
 * Immutable pairing of a material setting with a font file, with equality, hashing and a string
 * form built from both.
 */
package btservice;

import com.jalvenex.tubeprinter.model.data.font.FontFileInfo;
import com.jalvenex.tubeprinter.model.data.materials.MaterialData;

/**
 * Two configs are equal only when Intrinsics.areEqual holds for both the material pair and the font pair.
 */
public final class PrintConfig {
   public final MaterialData materialConfig;
   public final FontFileInfo fontFileInfo;

   public PrintConfig(MaterialData materialConfig, FontFileInfo fontFileInfo) {
      this.materialConfig = materialConfig;
      this.fontFileInfo = fontFileInfo;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof PrintConfig)) {
         return false;
      } else {
         PrintConfig other = (PrintConfig)o;
         if (kotlin.jvm.internal.Intrinsics.areEqual(materialConfig, other.materialConfig)) {
            return kotlin.jvm.internal.Intrinsics.areEqual(fontFileInfo, other.fontFileInfo);
         } else {
            return false;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Example: hashes 2 and 5 give 2 * 31 + 5 = 67. Unlike equals, which accepts nulls through
      // areEqual, this calls hashCode on each field directly, so both must be non-null here.
      return materialConfig.hashCode() * 31 + fontFileInfo.hashCode();
   }

   @Override
   public final String toString() {
      return "PrintConfig(materialConfig=" + materialConfig + ", fontFileInfo=" + fontFileInfo + ")";
   }
}
