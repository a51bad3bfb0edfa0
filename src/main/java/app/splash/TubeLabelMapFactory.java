/*
 * Stateless lambda that builds a map from material button view IDs to material configurations. It
 * holds 20 entries: seven tube sizes, three label sizes, three plate sizes and seven shrinkable
 * sizes. A single shared instance is created in the static block, and each invoke returns a new
 * map.
 */
package app.splash;

import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.materials.MaterialConfigs;

import java.util.LinkedHashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** 创建视图 ID 到材料配置映射的lambda */
public final class TubeLabelMapFactory extends Lambda implements Function0 {
    /**
     * Set once by the static initializer below; the lambda has no fields, so sharing one instance
     * is enough.
     */
    public static final TubeLabelMapFactory INSTANCE;

    public TubeLabelMapFactory() { super(0); }

    @Override
    public final Object invoke() {
        // Each view ID is an int that is boxed to an Integer inside its Pair. Lookups must
        // therefore use the boxed ID, as returned by View.getId.
        Pair[] pairs = {
            new Pair(
                R.id.tvTube05, MaterialConfigs.Tube._0_5),
            new Pair(
                R.id.tvTube075, MaterialConfigs.Tube._0_75),
            new Pair(
                R.id.tvTube125, MaterialConfigs.Tube._1_25),
            new Pair(
                R.id.tvTube20, MaterialConfigs.Tube._2_0),
            new Pair(
                R.id.tvTube35, MaterialConfigs.Tube._3_5),
            new Pair(
                R.id.tvTube55, MaterialConfigs.Tube._5_5),
            new Pair(
                R.id.tvTube80, MaterialConfigs.Tube._8_0),
            new Pair(
                R.id.tvLabel6, MaterialConfigs.Label._6),
            new Pair(
                R.id.tvLabel9, MaterialConfigs.Label._9),
            new Pair(
                R.id.tvLabel12, MaterialConfigs.Label._12),
            new Pair(
                R.id.tvPlate75, MaterialConfigs.Plate._7_5),
            new Pair(
                R.id.tvPlate9, MaterialConfigs.Plate._9),
            new Pair(
                R.id.tvPlate10, MaterialConfigs.Plate._10),
            new Pair(
                R.id.tvShrinkable05, MaterialConfigs.Shrinkable._0_5),
            new Pair(
                R.id.tvShrinkable075, MaterialConfigs.Shrinkable._0_75),
            new Pair(
                R.id.tvShrinkable125, MaterialConfigs.Shrinkable._1_25),
            new Pair(
                R.id.tvShrinkable20, MaterialConfigs.Shrinkable._2_0),
            new Pair(
                R.id.tvShrinkable35, MaterialConfigs.Shrinkable._3_5),
            new Pair(
                R.id.tvShrinkable55, MaterialConfigs.Shrinkable._5_5),
            new Pair(
                R.id.tvShrinkable80, MaterialConfigs.Shrinkable._8_0)
        };
        // mapCapacity sizes the table so all 20 entries fit without resizing as they are added.
        LinkedHashMap map = new LinkedHashMap(MapsKt.mapCapacity(pairs.length));
        for (int i = 0; i < pairs.length; i++) {
            Pair pair = pairs[i];
            // LinkedHashMap keeps insertion order: tubes, then labels, plates and shrinkables. A
            // repeated ID would replace the earlier value while keeping its original position.
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }

    static {
        TubeLabelMapFactory instance = new TubeLabelMapFactory();
        INSTANCE = instance;
    }
}
