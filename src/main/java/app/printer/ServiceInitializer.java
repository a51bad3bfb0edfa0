/*
 * Builds one object for a JalvenexBTService on demand, as a no-argument Kotlin function whose
 * result depends on the kind fixed at construction. Kind 0 parses the bundled font_file_info raw
 * resource into a FontFileInfo with Gson. Kind 1 makes a NotificationChannelInitializer, and any
 * other kind makes a PrinterBTManager, each bound to the service. Every invoke() builds a new
 * object, since nothing is cached.
 */
package app.printer;

import app.notification.NotificationChannelInitializer;
import com.google.gson.Gson;
import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.font.FontFileInfo;
import com.jalvenex.tubeprinter.service.JalvenexBTService;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

public final class ServiceInitializer extends Lambda implements Function0 {
    public final int kind;
    public final JalvenexBTService service;

    public ServiceInitializer(JalvenexBTService service, int kind) {
        // The arity of 0 declares that this function takes no arguments.
        super(0);
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (this.kind) {
            case 0:
                // Parse the bundled font description JSON from res/raw
                Gson gson = new Gson();
                // Reads through the service's Resources. The bytes are decoded as UTF-8 and
                // buffered 8192 chars at a time.
                InputStream openRawResource = this.service.getResources().openRawResource(R.raw.font_file_info);
                InputStreamReader ir = new InputStreamReader(openRawResource, Charsets.UTF_8);
                BufferedReader bufferedReader = (Object) ir instanceof BufferedReader ? (BufferedReader) (Object) ir : new BufferedReader(ir, 8192);
                result = gson.fromJson(bufferedReader, FontFileInfo.class);
                break;
            case 1:
                result = new NotificationChannelInitializer(this.service);
                break;
            default:
                result = new PrinterBTManager(this.service);
                break;
        }
        return result;
    }
}
