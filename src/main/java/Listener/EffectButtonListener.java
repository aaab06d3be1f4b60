package Listener;

/**
 * Told by EffectButtonAdapter when an effect button is selected or deselected.
 */
public interface EffectButtonListener {
    void OnClick(String effect);

    void OnRemoveEffect();
}
