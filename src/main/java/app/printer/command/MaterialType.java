package app.printer.command;

/**
 * Materials with their statistics code, the argument of MaterialStatisticsCommand.
 */
public enum MaterialType {
    LABEL(1),
    SILVER_PLATE(2),
    HEAT_SHRINK_TUBE(3);

    public final TypeData typeData;

    MaterialType(int code) {
        this.typeData = new TypeData((byte) code);
    }

    /** The wire code of a material. */
    public static final class TypeData {
        public final byte code;

        TypeData(byte code) {
            this.code = code;
        }
    }
}
