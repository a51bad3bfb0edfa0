package font;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.appcompat.widget.r_2;
import androidx.fragment.app.l_2;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import font.f_2;
import font.h_2;
import font.j_2;

public abstract class FontLoader {
   public static final k.e_2 typefaceCache = new k.e_2(16);
   public static final ThreadPoolExecutor executor;
   public static final Object lock;
   public static final k.j_2 pendingRequests;

   /**
    * A cached typeface is returned without any lookup. Otherwise the family is fetched and
    * checked, and only a typeface that is actually built gets cached. Failures are not cached, so
    * the next call tries again.
    */
   public static f_2 loadFont(final String cacheKey, final Context context, r_2 request, int fontWeight) {
      k.e_2 cache = typefaceCache;

      Typeface typeface = (Typeface) cache.a(cacheKey);
      if (typeface != null) {
         return new f_2(typeface);
      } else {
         l_2 familyResult;
         try {
            familyResult = t3.t_2.P(context, request);
         } catch (PackageManager.NameNotFoundException e) {
            return new f_2(-1);
         }

         Object fontData = familyResult.b;
         // Outcome codes: a lookup that throws NameNotFoundException gives -1. familyResult.a of 1
         // gives -2, and any other nonzero a gives -3. A null or empty font list gives 1.
         int code;
         if (familyResult.a == 0) {
            h_2[] fonts = (h_2[]) fontData;
            if (fonts == null) {
               code = 1;
            } else if (fonts.length != 0) {
               int length = fonts.length;
               int index = 0;

               while(true) {
                  if (index >= length) {
                     code = 0;
                     break;
                  }

                  // The first font with a nonzero e decides the code. Negative values collapse to
                  // -3 and positive ones pass through unchanged, e.g. e values [0, 2, -5] give 2.
                  int err = fonts[index].e;
                  if (err != 0) {
                     if (err < 0) {
                        code = -3;
                     } else {
                        code = err;
                     }
                     break;
                  }

                  ++index;
               }
            } else {
               code = 1;
            }
         } else if (familyResult.a == 1) {
            code = -2;
         } else {
            code = -3;
         }

         if (code != 0) {
            return new f_2(code);
         } else {
            h_2[] fonts = (h_2[]) fontData;
            Typeface t = z.h_2.a.r(context, fonts, fontWeight);
            if (t != null) {
               cache.b(cacheKey, t);
               return new f_2(t);
            } else {
               return new f_2(-3);
            }
         }
      }
   }

   static {
      j_2 factory = new j_2();
      // At most one worker thread with an unbounded queue, so loads run one at a time in
      // submission order. The idle worker ends after 10000 ms because core timeout is allowed.
      ThreadPoolExecutor te = new ThreadPoolExecutor(0, 1, (long)10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), factory);
      te.allowCoreThreadTimeOut(true);
      executor = te;
      lock = new Object();
      pendingRequests = new k.j_2();
   }
}
