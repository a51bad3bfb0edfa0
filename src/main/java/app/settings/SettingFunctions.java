package app.settings;

import com.jalvenex.tubeprinter.model.data.savefile.EditSet;

import btservice.ConversionsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The settings' one-argument singletons: the repeat-count subtitle of an edit set, the checks of
 * decimal, hexadecimal and alphabet input of continuous numbering, of its interval and of the
 * repeat count. The checks return false for text that does not parse.
 */
public final class SettingFunctions extends Lambda implements Function1 {
    public static final SettingFunctions repeatCountSubtitle = new SettingFunctions(0);
    public static final SettingFunctions decimalCheck = new SettingFunctions(1);
    public static final SettingFunctions hexadecimalCheck = new SettingFunctions(2);
    public static final SettingFunctions alphabetCheck = new SettingFunctions(3);
    public static final SettingFunctions intervalCheck = new SettingFunctions(4);
    public static final SettingFunctions repeatCountCheck = new SettingFunctions(5);

    public final int kind;

    private SettingFunctions(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0:
                return String.valueOf(((EditSet) p1).getPointedSegment().getMaterialUnit());
            case 1:
                // Decimal: 0 to 9999
                try {
                    int value = Integer.parseInt((String) p1);
                    return 0 <= value && value <= 9999;
                } catch (Exception e) {
                    return false;
                }
            case 2:
                // Hexadecimal in either case: 0 to FFFF
                try {
                    int value = Integer.parseInt((String) p1, 16);
                    return 0 <= value && value <= 0xFFFF;
                } catch (Exception e) {
                    return false;
                }
            case 3:
                // Alphabet: one letter from either letter table
                return ConversionsKt.getPrimaryLetters().contains(p1)
                        || ConversionsKt.getSecondaryLetters().contains(p1);
            case 4:
                // Interval: 1 to 9999
                try {
                    int value = Integer.parseInt((String) p1);
                    return 1 <= value && value <= 9999;
                } catch (Exception e) {
                    return false;
                }
            default:
                // Repeat count: 1 to 999, as RepeatCountFragment.isValid
                try {
                    int value = Integer.parseInt((String) p1);
                    return 1 <= value && value < 1000;
                } catch (Exception e) {
                    return false;
                }
        }
    }
}
