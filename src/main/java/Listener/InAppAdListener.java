package Listener;

/**
 * Told by MyApplication's AppOpenAdManager when an app open ad has loaded or shown.
 */
public interface InAppAdListener {
    void OnAdLoaded();

    void OnAdShowListener();
}
