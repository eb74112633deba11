/*
 * Callback for readiness of the whole set and of each item's payload.
 */
package unnamed;

public interface ItemListener {
    void onReady();

    void onItemReady(Payload payload);
}
