package tv.belsario.screen.api.adapter;

/**
 * An adapter reports to its own listener, or to the base adapter's when built on one.
 */
public class VZBAdapter extends VZBBaseAdapter {

    private VZBBaseAdapter mBaseAdapter;

    public VZBAdapter() {
    }

    public VZBAdapter(VZBBaseAdapter baseAdapter) {
        mBaseAdapter = baseAdapter;
    }

    // Read at each call, so a listener set on the base later is seen
    @Override
    public AdStatusListener getAdStatusListener() {
        if (null != mBaseAdapter)
            return mBaseAdapter.getAdStatusListener();
        return super.getAdStatusListener();
    }
}
