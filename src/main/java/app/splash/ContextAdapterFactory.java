/*
 * Lambda that builds a new EditListAdapter from the fragment's context each time it is invoked.
 */
package app.splash;

import app.device.EditListAdapter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** 创建适配器的lambda -> new EditListAdapter(context) */
public final class ContextAdapterFactory extends Lambda<EditListAdapter> implements Function0<EditListAdapter> {
    public final EditFragment fragment;

    public ContextAdapterFactory(EditFragment fragment) { super(0);
        this.fragment = fragment;
    }

    @Override
    public final EditListAdapter invoke() {
        // requireContext throws if the fragment is not attached at call time.
        return new EditListAdapter(fragment.requireContext());
    }
}
