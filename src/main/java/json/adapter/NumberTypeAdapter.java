/*
 * Reads and writes JSON numbers as a Gson TypeAdapter, where kind 0 handles doubles and any other
 * kind handles floats. JSON null maps to Java null in both directions, and each non-null value
 * passes a GsonChecks floating-point check before it is written.
 */
package json.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class NumberTypeAdapter extends TypeAdapter {

    public final int kind;

    public NumberTypeAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        switch (this.kind) {
            case 0:
                // A NULL token is consumed with nextNull and yields null instead of a number.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return null;
                }
                return Double.valueOf(reader.nextDouble());
            default:
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return null;
                }
                // The token is read as a double and then narrowed, so precision beyond float is
                // dropped; for example, 0.1 becomes 0.1f, which does not equal the double 0.1.
                return Float.valueOf((float) reader.nextDouble());
        }
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        switch (this.kind) {
            case 0:
                // Both branches make the same call, and the kind is acted on inside writeValue.
                writeValue(writer, (Number) value);
                return;
            default:
                writeValue(writer, (Number) value);
                return;
        }
    }

    public final void writeValue(JsonWriter writer, Number number) throws IOException {
        switch (this.kind) {
            case 0:
                if (number == null) {
                    writer.nullValue();
                    return;
                } else {
                    GsonChecks.checkValidFloatingPoint(number.doubleValue());
                    writer.value(number);
                    return;
                }
            default:
                if (number == null) {
                    writer.nullValue();
                    return;
                } else {
                    // The value is checked as a float, so a finite double such as 1e300 narrows to
                    // Infinity here, yet writer.value still receives the original Number.
                    GsonChecks.checkValidFloatingPoint(number.floatValue());
                    writer.value(number);
                    return;
                }
        }
    }
}
