package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file on the device opened by path: the FileConnection that ConnectionFactory makes for
 * file:// addresses, under the names the page store, bookmark files and uploads use.
 */
public final class LocalFile {

    private final FileConnection connection;
    private boolean closed;

    private LocalFile(String path) {
        connection = new FileConnection(path);
    }

    public static LocalFile open(String path) {
        return new LocalFile(path);
    }

    public final boolean exists() {
        return connection.exists();
    }

    public final boolean isDirectory() {
        return connection.isDirectory();
    }

    public final long length() {
        return connection.getLength();
    }

    public final void mkdirs() throws IOException {
        connection.makeDirectories();
    }

    public final void create() throws IOException {
        connection.createFile();
    }

    public final void delete() throws IOException {
        connection.delete();
    }

    public final InputStream openInputStream() {
        return connection.getInputStream();
    }

    public final OutputStream openOutputStream() {
        return connection.getOutputStream();
    }

    public final boolean isClosed() {
        return closed;
    }

    /** Drops the file; streams already opened stay open. */
    public final void close() {
        if (!closed) {
            closed = true;
            connection.close();
        }
    }
}
