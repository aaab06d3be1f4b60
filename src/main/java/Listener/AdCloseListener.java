package Listener;

/**
 * Told by AdHandler when an interstitial ad has been dismissed.
 */
public interface AdCloseListener {
    void onAdClose();
}
