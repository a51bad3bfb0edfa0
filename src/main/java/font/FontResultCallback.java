/*
 * Consumer that delivers a font-loading result. Kind 0 substitutes a -3 result for null before
 * calling its one target; other kinds fan the result out to every listener registered for a key.
 * accept and deliver do the same thing for both kinds.
 */
package font;

import androidx.core.util.Consumer;

import java.util.ArrayList;

/**
 * Kind 0 delivers to one CallbackWithHandler target. Any other kind treats target as a String key and passes the
 * result to every listener waiting on that key.
 */
public final class FontResultCallback implements Consumer {
   public final int kind;
   public final Object target;

   public FontResultCallback(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void accept(Object res) {
      switch (kind) {
         case 0: {
            deliver((TypefaceResult) res);
            break;
         }
         default: {
            deliver((TypefaceResult) res);
         }
      }
   }

   public final void deliver(TypefaceResult res) {
      switch (kind) {
         case 0: {
            // 空结果视为加载失败
            TypefaceResult result = (res != null) ? res : new TypefaceResult(-3);

            CallbackWithHandler callback = (CallbackWithHandler) this.target;
            callback.onTypefaceResult(result);
            break;
         }
         default: {
            ArrayList callbacks;

            // 同步取出并移除该字体对应的所有监听器
            synchronized (FontLoader.lock) {
               callbacks = (ArrayList) FontLoader.pendingRequests.get((String) this.target);
               // No list means the listeners for this key have already been taken and notified, or
               // none were registered; nothing is delivered.
               if (callbacks == null) return;
               // The list is removed while the lock is still held, so a second delivery for the
               // same key finds nothing. Listeners are then called after the lock is released,
               // receiving res unchanged, even when it is null.
               FontLoader.pendingRequests.remove((String) this.target);
            }

            // 通知所有等待该字体的组件
            for (int i = 0; i < callbacks.size(); i++) {
               ((Consumer) callbacks.get(i)).accept(res);
            }
         }
      }
   }
}
