package app.printer.command;

/**
 * 0x25: asks for the usage statistics of one material (0 tube, 1 label, 2 plate, 3 shrink tube);
 * the printer answers 95.
 */
public final class MaterialStatisticsCommand extends Command {
    public final byte material;

    public MaterialStatisticsCommand(byte material) {
        super(0x25);
        this.material = material;
    }

    @Override
    public void buildPayload() {
        super.buildPayload();
        this.data.add(this.material);
    }
}
