/*
 * Immutable value holding the fields of a factory device information reply, with equality, hashing
 * and a text form over all eight fields. DeviceInfoReply builds it from an 80-byte payload and
 * reads printerSn for display.
 */
package device;

import kotlin.jvm.internal.Intrinsics;
import util.HashUtils;

public final class FactoryDeviceInformation {
    public final int printerId;
    public final String printerSn;
    public final String printerName;
    public final String salesArea;
    public final String mechismSn;
    public final int factoryState;
    public final int bleModuleType;
    public final int languageVersion;

    /**
     * The four strings are rejected if null before assignment. The int fields take whatever the
     * caller passes, which in DeviceInfoReply are sign-extended bytes and a short.
     */
    public FactoryDeviceInformation(int i, String str, String str2, String str3, String str4, int i2, int i3, int i4) {
        Intrinsics.checkNotNullParameter(str, "printerSN");
        Intrinsics.checkNotNullParameter(str2, "printerName");
        Intrinsics.checkNotNullParameter(str3, "salesArea");
        Intrinsics.checkNotNullParameter(str4, "mechismSN");
        this.printerId = i;
        this.printerSn = str;
        this.printerName = str2;
        this.salesArea = str3;
        this.mechismSn = str4;
        this.factoryState = i2;
        this.bleModuleType = i3;
        this.languageVersion = i4;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FactoryDeviceInformation)) {
            return false;
        }
        FactoryDeviceInformation factoryDeviceInformation = (FactoryDeviceInformation) other;
        // Strings are compared with Intrinsics.areEqual, so two instances are equal exactly when
        // all eight fields match.
        return this.printerId == factoryDeviceInformation.printerId && Intrinsics.areEqual(this.printerSn, factoryDeviceInformation.printerSn) && Intrinsics.areEqual(this.printerName, factoryDeviceInformation.printerName) && Intrinsics.areEqual(this.salesArea, factoryDeviceInformation.salesArea) && Intrinsics.areEqual(this.mechismSn, factoryDeviceInformation.mechismSn) && this.factoryState == factoryDeviceInformation.factoryState && this.bleModuleType == factoryDeviceInformation.bleModuleType && this.languageVersion == factoryDeviceInformation.languageVersion;
    }

    @Override
    public final int hashCode() {
        // Starts from printerId times 31 and threads the running value through
        // HashUtils.accumulate with each string in field order. It then folds in factoryState,
        // bleModuleType and languageVersion with multiplier 31, so changing the field order
        // changes every hash.
        int i = this.printerId * 31;
        int e = HashUtils.accumulate(this.printerSn, i, 31);
        int e1 = HashUtils.accumulate(this.printerName, e, 31);
        int e2 = HashUtils.accumulate(this.salesArea, e1, 31);
        return ((HashUtils.accumulate(this.mechismSn, e2, 31) + this.factoryState) * 31 + this.bleModuleType) * 31 + this.languageVersion;
    }

    @Override
    public final String toString() {
        // The labels use the printerID, printerSN and mechismSN spellings, which differ from the
        // field names.
        return "FactoryDeviceInformation(printerID=" + this.printerId + ", printerSN=" + this.printerSn + ", printerName=" + this.printerName + ", salesArea=" + this.salesArea + ", mechismSN=" + this.mechismSn + ", factoryState=" + this.factoryState + ", bleModuleType=" + this.bleModuleType + ", languageVersion=" + this.languageVersion + ")";
    }
}
