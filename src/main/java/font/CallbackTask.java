/*
 * Runnable whose kind picks the work: deliver a typeface to a TypefaceCompat adapter, hand data to
 * a Consumer, or run a Callable and post its result back through a Handler. The Callable kind
 * chains two tasks: it computes on whatever thread runs it, then wraps the result in a new kind-1
 * task posted to the Handler, so the consumer runs on that handler's thread.
 */
package font;

import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;

import androidx.core.graphics.TypefaceCompat;
import androidx.core.util.Consumer;

import java.util.concurrent.Callable;

public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object data;

    /**
     * kind comes last in the parameters though it is the first field; each field's meaning depends
     * on kind.
     */
    public CallbackTask(Object owner, Object payload, Object data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.data = data;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object owner = this.owner;
        Object data = this.data;
        Object payload = this.payload;

        switch (kind) {
            case 0:
            {
                TypefaceCompat.ResourcesCallbackAdapter holder = (TypefaceCompat.ResourcesCallbackAdapter) payload;
                Typeface typeface = (Typeface) data;
                // the adapter hands the typeface to its font callback when it has one
                holder.onTypefaceRetrieved(typeface);
                return;
            }
            case 1:
                ((Consumer) payload).accept(data);
                return;

            case 2:
            {
                Object result;
                try {
                    // Any exception from the Callable becomes a null result, so the consumer is
                    // still called and must accept null.
                    result = ((Callable) payload).call();
                } catch (Exception unused) {
                    result = null;
                }

                Consumer callback = (Consumer) data;

                Handler handler = (Handler) owner;
                // data here is the Consumer, and it becomes the payload of the new task, which
                // passes result to accept when the Handler runs it.
                CallbackTask task = new CallbackTask(this, callback, result, 1);
                handler.post(task);
                return;
            }
            default:
                if (((View) data) != null) {
                    Object viewOwner = owner;
                    viewOwner.getClass();
                }
        }
    }
}
