/*
 * Declares no methods, so implementing it only marks a type as a listener.
 */
package unnamed;

public interface ParseListener {
}
