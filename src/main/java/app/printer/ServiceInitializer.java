package app.printer;

import app.notification.NotificationChannelInitializer;
import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.font.FontFileInfo;
import com.jalvenex.tubeprinter.service.JalvenexBTService;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Returns one of three objects chosen by kind: 0 parses the bundled font description, 1 builds the
 * notification channel initializer, and any other value builds a PrinterBTManager for the service.
 */
public final class ServiceInitializer extends m3.e_2 implements l3.a_2 {
    public final int kind;
    public final JalvenexBTService service;

    public ServiceInitializer(JalvenexBTService service, int kind) {
        super(0);
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final Object a() {
        Object result;
        switch (this.kind) {
            case 0:
                // Parse the bundled font description JSON from res/raw
                s2.m_2 jm = new s2.m_2();
                InputStream openRawResource = this.service.getResources().openRawResource(R.raw.font_file_info);
                k3.a_2.y(openRawResource, "openRawResource(...)");
                InputStreamReader ir = new InputStreamReader(openRawResource, s3.a_2.a);
                // An InputStreamReader is never a BufferedReader, so this always wraps it with an
                // 8192-character buffer.
                BufferedReader bufferedReader = (Object) ir instanceof BufferedReader ? (BufferedReader) (Object) ir : new BufferedReader(ir, 8192);
                a3.a_2 reader = new a3.a_2(bufferedReader);
                reader.c = false;
                Object obj = jm.c(reader, FontFileInfo.class);
                s2.m_2.a(reader, obj);
                // Throws ClassCastException if the parsed object is not a FontFileInfo.
                result = (FontFileInfo) k3.a_2.s1(FontFileInfo.class).cast(obj);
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
