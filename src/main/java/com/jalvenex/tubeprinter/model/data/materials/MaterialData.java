package com.jalvenex.tubeprinter.model.data.materials;

import android.content.res.Resources;

import b3.b_2;

import com.jalvenex.tubeprinter.model.data.savefile.EditSet;

import java.util.List;

import k3.a_2;

/**
 * Describes one material and size pair, keyed by getMtValue and getMsValue.
 */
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
            a_2.z(resources, "resources");
            // getMtValue indexes the resource table. Field b of each entry is the name's string
            // resource id.
            String string = resources.getString(((Number) ((b_2) MaterialConfigs.Companion.getMaterialDataStringRes().get(materialData.getMtValue())).b).intValue());
            a_2.y(string, "getString(...)");
            return string;
        }

        public static String getMaterialSize(MaterialData materialData, Resources resources) {
            a_2.z(resources, "resources");
            // Field c holds the size string ids indexed by getMsValue. An out-of-range value
            // throws.
            String string = resources.getString(((Number) ((List) ((b_2) MaterialConfigs.Companion.getMaterialDataStringRes().get(materialData.getMtValue())).c).get(materialData.getMsValue())).intValue());
            a_2.y(string, "getString(...)");
            return string;
        }

        /**
         * getConfigString positions: 0 name, 1 size, 2 print start point, 3 print height.
         */
        public static String getDisplayName(MaterialData materialData) {
            return (String) materialData.getConfigString().get(0);
        }

        public static String getDisplaySize(MaterialData materialData) {
            return (String) materialData.getConfigString().get(1);
        }

        public static int getPrintHeight(MaterialData materialData) {
            // Throws NumberFormatException if entry 3 is not an integer.
            return  Integer.parseInt((String) materialData.getConfigString().get(3));
        }

        public static int getPrintStartPoint(MaterialData materialData) {
            return Integer.parseInt((String) materialData.getConfigString().get(2));
        }

        public static boolean isSameMaterial(MaterialData materialData, EditSet editSet) {
            // A null editSet never matches. Both the size and the material must be equal.
            return editSet != null && editSet.getMaterialSize() == materialData.getMsValue() && editSet.getMaterial() == materialData.getMtValue();
        }

    }
}
