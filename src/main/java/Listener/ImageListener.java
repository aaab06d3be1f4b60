/*
 * Marker interface with no methods; it declares nothing to implement.
 */
package Listener;

public interface ImageListener {
}
