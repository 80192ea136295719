package tv.belsario.screen.api.adapter;

/**
 * Implemented by the app to hear of ad pods and ads.
 */
public interface AdStatusListener {

    void onAdPodStart();

    void onAdStart(String guid);

    void onAdFirstQuartile();

    void onAdMidPoint();

    void onAdThirdQuartile();

    void onAdCompleted();

    void onAdPodEnd();
}
