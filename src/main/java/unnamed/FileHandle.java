/*
 * Adds file operations to ConnectionStreams: length, existence and directory checks, plus create,
 * make-directories and delete calls that report failure by throwing IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileHandle extends ConnectionStreams {
	@Override
	public OutputStream getOutputStream();
	
	@Override
	public InputStream getInputStream();
	
	public long getLength ();
	
	public void createFile() throws IOException;
	
	public void makeDirectories() throws IOException;
	
	public boolean exists();
	
	public boolean isDirectory();
	
	public void delete() throws IOException;
}
