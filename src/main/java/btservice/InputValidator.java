package btservice;

import app.settings.NumberMode;

/**
 * Kind 0 opens the edit screen. Kind 1 checks text as an octal number. Any other kind turns an
 * element into text for a collection's string form.
 */
public final class InputValidator extends m3.e_2 implements l3.l_2 {
   public final int kind;
   public final Object owner;

   public InputValidator(int kind, Object owner) {
      super(1);
      this.kind = kind;
      this.owner = owner;
   }

   // invoke(Object)
   @Override
   public final Object e(Object p1) {
      switch (kind) {
         case 0: {
            PrintNavigator navigator = (PrintNavigator) owner;
            navigator.showEditFragment();
            return b3.g_2.a;
         }

         case 1: {
            String input = (String) p1;
            k3.a_2.z(input, "input");
            try {
               // 按八进制解析输入
               k3.a_2.A(8);
               // Parsed in base 8: "17" gives 15, while "8" or "9" throws and yields false.
               int currentNum = Integer.parseInt(input, 8);
               NumberMode mode = (NumberMode) owner;
               // 最小部分
               if (currentNum >= 0) {
                  // Accepts 0 up to maxValue, both inclusive and both read in base 8. A malformed
                  // maxValue also yields false.
                  String max = mode.maxValue;
                  k3.a_2.A(8);
                  // 最大部分
                  return currentNum <= Integer.parseInt(max, 8);
               }
               return false;

            } catch (Exception e) {
               return false;
            }
         }

         default: {
            return p1 == (c3.a_2) owner ? "(this Collection)" : String.valueOf(p1);
         }
      }
   }
}
