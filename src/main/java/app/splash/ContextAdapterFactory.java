package app.splash;

/** 创建适配器的lambda -> new EditListAdapter(context) */
public final class ContextAdapterFactory extends m3.e_2 implements l3.a_2 {
    public final EditFragment fragment;

    public ContextAdapterFactory(EditFragment fragment) { super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object a() {
        // Each call builds a new adapter; nothing is cached.
        return new app.device.EditListAdapter(fragment.L());
    }
}
