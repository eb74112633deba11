package unnamed;

/**
 * Anything ConnectionFactory.open hands out.
 */
public interface Connection {
    void close();
}
