/*
 * Function0 whose result depends on which. Mode 0 resets the current edit set from the fragment's
 * chosen material and then calls the fragment's optional validator. Every other mode returns one
 * of four category title views from the fragment's root view.
 */
package app.splash;

import android.view.View;
import android.widget.TextView;

import btservice.PrintConfigs;
import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** which 为 0 时按所选材料重置编辑集并回调, 其余返回对应分类的标题视图 */
public final class MaterialPopupFactory extends Lambda implements Function0 {
    public final MaterialSettingFragment fragment;
    public final int which;

    public MaterialPopupFactory(MaterialSettingFragment fragment, int which) {
        super(0);
        this.which = which;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (which) {
            case 0: {
                MaterialSettingFragment fragment = this.fragment;
                EditSet editSet = PrintConfigs.snapshotEditSet(false);
                // With no edit set the reset is skipped, but the validator below still runs.
                if (editSet != null)
                    editSet.resetEditSet(fragment.materialData.getMtValue(),
                                        fragment.materialData.getMsValue(), fragment.isFromSplash);
                // The validator is optional; when set, it is called with the fragment after the
                // reset.
                Function1 validator = fragment.validator;
                if (validator != null) validator.invoke(fragment);
                return Unit.INSTANCE;
            }
            default:
                return findTitleView();
        }
    }

    /**
     * Maps 1 to the label title, 2 to plate and 3 to shrinkable. Any other value, 0 included,
     * gives the tube title. rootView must be set, or findViewById throws.
     */
    public final TextView findTitleView() {
        switch (which) {
            case 1: {
                MaterialSettingFragment fragment = this.fragment;
                View view = fragment.rootView;
                return (TextView)view.findViewById(R.id.tvLabelTitle);
            }
            case 2: {
                MaterialSettingFragment fragment = this.fragment;
                View view = fragment.rootView;
                return (TextView)view.findViewById(R.id.tvPlateTitle);
            }
            case 3: {
                MaterialSettingFragment fragment = this.fragment;
                View view = fragment.rootView;
                return (TextView)view.findViewById(R.id.tvShrinkableTitle);
            }
            default: {
                MaterialSettingFragment fragment = this.fragment;
                View view = fragment.rootView;
                return (TextView)view.findViewById(R.id.tvTubeTitle);
            }
        }
    }
}
