package json.adapter;

import jsonstream.JsonTokenReader;
import jsonstream.JsonTokenWriter;

/**
 * Kind 0 reads and writes Double. Any other kind reads Float.
 */
public final class NumberTypeAdapter extends JsonTypeAdapter {

    public final int kind;

    public NumberTypeAdapter(int kind) {
        this.kind = kind;
    }

    @Override // json.adapter.JsonTypeAdapter
    public final Object read(JsonTokenReader reader) {
        switch (this.kind) {
            case 0:
                // Token 9 is consumed with readNull and yields null instead of a number.
                if (reader.peekToken() == 9) {
                    reader.readNull();
                    return null;
                }
                return Double.valueOf(reader.readDouble());
            default:
                if (reader.peekToken() == 9) {
                    reader.readNull();
                    return null;
                }
                // The double is narrowed to float, so precision drops. Values beyond float range
                // become infinity.
                return Float.valueOf((float) reader.readDouble());
        }
    }

    @Override // json.adapter.JsonTypeAdapter
    public final void write(JsonTokenWriter writer, Object value) {
        switch (this.kind) {
            case 0:
                writeValue(writer, (Number) value);
                return;
            default:
                writeValue(writer, (Number) value);
                return;
        }
    }

    /**
     * Null always writes JSON null. Kind 0 validates the double value, while other kinds validate
     * the float view, which may differ from the double.
     */
    public final void writeValue(JsonTokenWriter writer, Number number) {
        switch (this.kind) {
            case 0:
                if (number == null) {
                    writer.writeNull();
                    return;
                } else {
                    JsonMapper.checkValidNumber(number.doubleValue());
                    writer.writeNumber(number);
                    return;
                }
            default:
                if (number == null) {
                    writer.writeNull();
                    return;
                } else {
                    JsonMapper.checkValidNumber(number.floatValue());
                    writer.writeNumber(number);
                    return;
                }
        }
    }
}
