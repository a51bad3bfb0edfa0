package app.splash;

import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.materials.MaterialConfigs;

import java.util.LinkedHashMap;

/** 创建视图 ID 到材料配置映射的lambda */
public final class TubeLabelMapFactory extends m3.e_2 implements l3.a_2 {
    public static final TubeLabelMapFactory INSTANCE;

    public TubeLabelMapFactory() { super(0); }

    @Override
    public final Object a() {
        // Keys are view ids and values material configs; MaterialClickListener looks up the
        // clicked view's id here, so every material button needs an entry, or selecting it throws.
        b3.b_2[] pairs = {
            new b3.b_2(
                R.id.tvTube05, MaterialConfigs.Tube._0_5),
            new b3.b_2(
                R.id.tvTube075, MaterialConfigs.Tube._0_75),
            new b3.b_2(
                R.id.tvTube125, MaterialConfigs.Tube._1_25),
            new b3.b_2(
                R.id.tvTube20, MaterialConfigs.Tube._2_0),
            new b3.b_2(
                R.id.tvTube35, MaterialConfigs.Tube._3_5),
            new b3.b_2(
                R.id.tvTube55, MaterialConfigs.Tube._5_5),
            new b3.b_2(
                R.id.tvTube80, MaterialConfigs.Tube._8_0),
            new b3.b_2(
                R.id.tvLabel6, MaterialConfigs.Label._6),
            new b3.b_2(
                R.id.tvLabel9, MaterialConfigs.Label._9),
            new b3.b_2(
                R.id.tvLabel12, MaterialConfigs.Label._12),
            new b3.b_2(
                R.id.tvPlate75, MaterialConfigs.Plate._7_5),
            new b3.b_2(
                R.id.tvPlate9, MaterialConfigs.Plate._9),
            new b3.b_2(
                R.id.tvPlate10, MaterialConfigs.Plate._10),
            new b3.b_2(
                R.id.tvShrinkable05, MaterialConfigs.Shrinkable._0_5),
            new b3.b_2(
                R.id.tvShrinkable075, MaterialConfigs.Shrinkable._0_75),
            new b3.b_2(
                R.id.tvShrinkable125, MaterialConfigs.Shrinkable._1_25),
            new b3.b_2(
                R.id.tvShrinkable20, MaterialConfigs.Shrinkable._2_0),
            new b3.b_2(
                R.id.tvShrinkable35, MaterialConfigs.Shrinkable._3_5),
            new b3.b_2(
                R.id.tvShrinkable55, MaterialConfigs.Shrinkable._5_5),
            new b3.b_2(
                R.id.tvShrinkable80, MaterialConfigs.Shrinkable._8_0)
        };
        // LinkedHashMap keeps insertion order, so iteration follows this list: tubes, labels,
        // plates, then shrinkables. A repeated id would overwrite the earlier entry and keep its
        // first position.
        LinkedHashMap map = new LinkedHashMap(k3.a_2.u0(pairs.length));
        for (int i = 0; i < pairs.length; i++) {
            b3.b_2 pair = pairs[i];
            map.put(pair.b, pair.c);
        }
        return map;
    }

    static {
        // One shared instance, created when the class loads.
        TubeLabelMapFactory instance = new TubeLabelMapFactory();
        INSTANCE = instance;
    }
}
