package tv.belsario.screen.api.adapter;

/**
 * Holds the ad status listener that adapters report to.
 */
public class VZBBaseAdapter {

    private AdStatusListener mAdStatusListener;

    public void setAdStatusListener(AdStatusListener l) {
        mAdStatusListener = l;
    }

    public AdStatusListener getAdStatusListener() {
        return mAdStatusListener;
    }
}
