/*
 * Fetches downloadable fonts through FontsContractCompat, blocking the calling thread, and turns
 * the result into a TypefaceResult holding either a Typeface or a status code. Typefaces that load
 * are cached by key, so later calls skip the fetch; failures are never cached and are fetched
 * again. The static executor, lock and pendingRequests are shared with FontResultCallback, which
 * takes the waiting listeners for a key out of pendingRequests while holding lock.
 */
package font;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontLoader {
   /**
    * Holds up to 16 typefaces with the default size of one per entry, dropping the least recently
    * used first.
    */
   public static final LruCache typefaceCache = new LruCache(16);
   public static final ThreadPoolExecutor executor;
   public static final Object lock;
   /**
    * Maps a cache key to the list of listeners waiting on it; read and changed only while holding
    * lock.
    */
   public static final SimpleArrayMap pendingRequests;

   public static TypefaceResult loadFont(final String cacheKey, final Context context, FontRequest request, int fontWeight) {
      // A cache hit returns at once without touching the font provider.
      Typeface typeface = (Typeface) typefaceCache.get(cacheKey);
      if (typeface != null) {
         return new TypefaceResult(typeface);
      } else {
         FontsContractCompat.FontFamilyResult familyResult;
         try {
            // A provider package that can't be found ends the call with code -1.
            familyResult = FontsContractCompat.fetchFonts(context, null, request);
         } catch (PackageManager.NameNotFoundException e) {
            return new TypefaceResult(-1);
         }

         FontsContractCompat.FontInfo[] fonts = familyResult.getFonts();
         // Outcome codes: a lookup that throws NameNotFoundException gives -1. A status code of 1
         // gives -2, and any other nonzero status gives -3. A null or empty font list gives 1.
         int code;
         if (familyResult.getStatusCode() == FontsContractCompat.FontFamilyResult.STATUS_OK) {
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

                  // The first font with a nonzero result code decides the code. Negative codes
                  // collapse to -3 and positive ones pass through unchanged, e.g. [0, 2, -5] gives 2.
                  int err = fonts[index].getResultCode();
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
         } else if (familyResult.getStatusCode() == FontsContractCompat.FontFamilyResult.STATUS_WRONG_CERTIFICATES) {
            code = -2;
         } else {
            code = -3;
         }

         if (code != 0) {
            return new TypefaceResult(code);
         } else {
            // Reached only when the status is OK and every font's result code is 0.
            Typeface t = TypefaceCompat.createFromFontInfo(context, null, fonts, fontWeight);
            if (t != null) {
               typefaceCache.put(cacheKey, t);
               return new TypefaceResult(t);
            } else {
               // A null typeface is reported as -3 and isn't cached, so the next call for this key
               // fetches again.
               return new TypefaceResult(-3);
            }
         }
      }
   }

   static {
      DefaultThreadFactory factory = new DefaultThreadFactory();
      // Core size 0 and maximum 1 with an unbounded queue mean at most one thread runs font work,
      // tasks run one at a time in order, and the thread ends after 10 seconds idle.
      ThreadPoolExecutor te = new ThreadPoolExecutor(0, 1, (long)10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), factory);
      te.allowCoreThreadTimeOut(true);
      executor = te;
      lock = new Object();
      pendingRequests = new SimpleArrayMap();
   }
}
