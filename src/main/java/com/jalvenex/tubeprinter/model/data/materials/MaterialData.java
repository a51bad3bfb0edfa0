/*
 * Describes a print material by a material index and a size index, and gives its display strings,
 * print height and start point. DefaultImpls holds the static bodies that implementations call for
 * the shared behaviour. Names and sizes come from the resource table in MaterialConfigs. The
 * display and print values come from getConfigString, a list whose positions 0 to 3 are name,
 * size, start point and height.
 */
package com.jalvenex.tubeprinter.model.data.materials;

import android.content.res.Resources;

import com.jalvenex.tubeprinter.model.data.savefile.EditSet;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public interface MaterialData {
    int getMtValue();

    int getMsValue();

    String getMaterial(Resources resources);

    String getMaterialSize(Resources resources);

    boolean isSameMaterial(EditSet editSet);

    List<String> getConfigString();

    String getDisplayName();

    String getDisplaySize();

    int getPrintHeight();

    int getPrintStartPoint();

    public static final class DefaultImpls {
        public static String getMaterial(MaterialData materialData, Resources resources) {
            Intrinsics.checkNotNullParameter(resources, "resources");
            // getMtValue indexes the resource table. Field first of each entry is the name's string
            // resource id.
            String string = resources.getString(MaterialConfigs.Companion.getMaterialDataStringRes().get(materialData.getMtValue()).getFirst());
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }

        public static String getMaterialSize(MaterialData materialData, Resources resources) {
            Intrinsics.checkNotNullParameter(resources, "resources");
            // Field second holds the size string ids indexed by getMsValue. An out-of-range value
            // throws.
            String string = resources.getString(MaterialConfigs.Companion.getMaterialDataStringRes().get(materialData.getMtValue()).getSecond().get(materialData.getMsValue()));
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }

        public static String getDisplayName(MaterialData materialData) {
            return (String) materialData.getConfigString().get(0);
        }

        public static String getDisplaySize(MaterialData materialData) {
            return (String) materialData.getConfigString().get(1);
        }

        public static int getPrintHeight(MaterialData materialData) {
            // Height is at index 3, after the start point at index 2; a non-numeric entry throws
            // NumberFormatException and a list shorter than four throws IndexOutOfBoundsException.
            return  Integer.parseInt((String) materialData.getConfigString().get(3));
        }

        public static int getPrintStartPoint(MaterialData materialData) {
            return Integer.parseInt((String) materialData.getConfigString().get(2));
        }

        public static boolean isSameMaterial(MaterialData materialData, EditSet editSet) {
            // A null editSet is never the same material; otherwise both the size index and the
            // material index must match.
            return editSet != null && editSet.getMaterialSize() == materialData.getMsValue() && editSet.getMaterial() == materialData.getMtValue();
        }

    }
}
