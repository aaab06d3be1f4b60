package Listener;

/**
 * Held by AdHandler; declares no methods.
 */
public interface NativeAdListener {
}
