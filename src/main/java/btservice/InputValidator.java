/*
 * Kotlin one-argument function objects whose kind picks the behavior. Kind 0 ignores its argument,
 * opens the editor through its PrintNavigator and returns Unit. Kind 1 reports whether an octal
 * string lies between 0 and the owning NumberMode's maxValue. Any other kind formats a collection
 * element as a string.
 */
package btservice;

import app.settings.NumberMode;

public final class InputValidator extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
   public final int kind;
   public final Object owner;

   public InputValidator(int kind, Object owner) {
      super(1);
      this.kind = kind;
      this.owner = owner;
   }

   // invoke(Object)
   @Override
   public final Object invoke(Object p1) {
      switch (kind) {
         case 0: {
            PrintNavigator navigator = (PrintNavigator) owner;
            navigator.showEditFragment();
            return kotlin.Unit.INSTANCE;
         }

         case 1: {
            String input = (String) p1;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(input, "input");
            try {
               // 按八进制解析输入
               kotlin.text.CharsKt.checkRadix(8);
               // Example: "17" parses to 15, and with maxValue "20" (16) the result is true. "8"
               // is not an octal digit, so parsing throws and the catch returns false. A maxValue
               // that doesn't parse ends up the same way.
               int currentNum = Integer.parseInt(input, 8);
               NumberMode mode = (NumberMode) owner;
               // 最小部分
               if (currentNum >= 0) {
                  String max = mode.maxValue;
                  kotlin.text.CharsKt.checkRadix(8);
                  // 最大部分
                  return currentNum <= Integer.parseInt(max, 8);
               }
               return false;

            } catch (Exception e) {
               return false;
            }
         }

         default: {
            // An element that is the owning collection itself prints as a marker string instead of
            // formatting the collection again.
            return p1 == (kotlin.collections.AbstractCollection) owner ? "(this Collection)" : String.valueOf(p1);
         }
      }
   }
}
