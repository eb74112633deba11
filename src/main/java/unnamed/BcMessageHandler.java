package unnamed;

/**
 * Receives each broadcast message of the "bc_msg" config after ItemRegistry has registered it.
 */
public interface BcMessageHandler {
    void handleMessage(RegistryItem msg);
}
