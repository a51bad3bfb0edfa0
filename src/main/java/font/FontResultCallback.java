package font;

import androidx.appcompat.widget.a0_2;

import java.util.ArrayList;

import font.f_2;

/**
 * Kind 0 delivers to one a0_2 target. Any other kind treats target as a String key and passes the
 * result to every listener waiting on that key.
 */
public final class FontResultCallback implements g0.a_2 {
   public final int kind;
   public final Object target;

   public FontResultCallback(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void a(Object res) {
      switch (kind) {
         case 0: {
            deliver((f_2) res);
            break;
         }
         default: {
            deliver((f_2) res);
         }
      }
   }

   public final void deliver(f_2 res) {
      switch (kind) {
         case 0: {
            // 空结果视为加载失败
            f_2 result = (res != null) ? res : new f_2(-3);

            a0_2 callback = (a0_2) this.target;
            callback.g(result);
            break;
         }
         default: {
            ArrayList callbacks;

            // 同步取出并移除该字体对应的所有监听器
            synchronized (FontLoader.lock) {
               // Listeners are taken out and removed under the lock. A second delivery for the
               // same key therefore finds nothing and returns without notifying anyone.
               callbacks = (ArrayList) FontLoader.pendingRequests.getOrDefault((String) this.target, null);
               if (callbacks == null) return;
               FontLoader.pendingRequests.remove((String) this.target);
            }

            // 通知所有等待该字体的组件
            for (int i = 0; i < callbacks.size(); i++) {
               ((g0.a_2) callbacks.get(i)).a(res);
            }
         }
      }
   }
}
