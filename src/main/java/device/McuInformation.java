/*
 * Immutable record of the MCU details decoded from a 0x85 reply, with field-by-field equality, a
 * combined hash and a readable dump. Only bmpVersion is null-checked on construction, but hashCode
 * also dereferences machineCode and throws if it is null.
 */
package device;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import util.HashUtils;

public final class McuInformation {
    public final String machineCode;
    public final int deviceLocation;
    /**
     * Raw bytes are kept as read; no length is enforced here, though the parser always passes
     * seven.
     */
    public final byte[] reserved;
    /**
     * The parser stores the decimal reading of the byte's hex digits, so 0x12 arrives as 12.
     */
    public final int versionMajor;
    public final int versionMinor;
    public final String builtDate;
    public final String machineModel;
    public final String bmpVersion;

    public McuInformation(String machineCode, int deviceLocation, byte[] reserved, int versionMajor, int versionMinor, String builtDate, String machineModel, String bmpVersion) {
        Intrinsics.checkNotNullParameter(bmpVersion, "bmpVersion");
        this.machineCode = machineCode;
        this.deviceLocation = deviceLocation;
        this.reserved = reserved;
        this.versionMajor = versionMajor;
        this.versionMinor = versionMinor;
        this.builtDate = builtDate;
        this.machineModel = machineModel;
        this.bmpVersion = bmpVersion;
    }

    /**
     * Returns true for the same instance, or for another McuInformation whose eight fields all
     * match under Intrinsics.areEqual or ==. Intrinsics.areEqual treats two nulls as equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof McuInformation)) {
            return false;
        }
        McuInformation mcuInformation = (McuInformation) obj;
        return Intrinsics.areEqual(this.machineCode, mcuInformation.machineCode) && this.deviceLocation == mcuInformation.deviceLocation && Intrinsics.areEqual(this.reserved, mcuInformation.reserved) && this.versionMajor == mcuInformation.versionMajor && this.versionMinor == mcuInformation.versionMinor && Intrinsics.areEqual(this.builtDate, mcuInformation.builtDate) && Intrinsics.areEqual(this.machineModel, mcuInformation.machineModel) && Intrinsics.areEqual(this.bmpVersion, mcuInformation.bmpVersion);
    }

    /**
     * Folds machineCode, deviceLocation, the reserved contents, versionMajor and versionMinor with
     * the multiply-by-31 pattern. It then feeds that value through HashUtils.accumulate with
     * builtDate and then with machineModel, and adds bmpVersion's hash last.
     */
    @Override
    public final int hashCode() {
        return this.bmpVersion.hashCode() + HashUtils.accumulate(this.machineModel, HashUtils.accumulate(this.builtDate, (((Arrays.hashCode(this.reserved) + (this.machineCode.hashCode() * 31 + this.deviceLocation) * 31) * 31 + this.versionMajor) * 31 + this.versionMinor) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("McuInformation(machineCode=");
        sb.append(this.machineCode);
        sb.append(", deviceLocation=");
        sb.append(this.deviceLocation);
        sb.append(", reserved=");
        // Arrays.toString prints the reserved byte values rather than the array's identity.
        sb.append(Arrays.toString(this.reserved));
        sb.append(", versionMajor=");
        sb.append(this.versionMajor);
        sb.append(", versionMinor=");
        sb.append(this.versionMinor);
        sb.append(", builtDate=");
        sb.append(this.builtDate);
        sb.append(", machineModel=");
        sb.append(this.machineModel);
        sb.append(", bmpVersion=");
        sb.append(this.bmpVersion);
        sb.append(")");
        return sb.toString();
    }
}
