/*
 * Wraps a java.io.File built from the path the factory passes in, turning false results of
 * createNewFile, delete and mkdirs into IOException. Streams are opened fresh on each call and the
 * caller must close them. close only drops the File reference, after which the file methods fail
 * with NullPointerException.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileConnection implements FileHandle {
	private File file;
	
	FileConnection(String url) {
		this.file = new File(url);
	}
	
	@Override
	public final void createFile() throws IOException {
		 boolean rlt = this.file.createNewFile();
		 if (!rlt) {
	         throw new IOException("Create File " + this.file.getName() + "  faile!");
	     }        
	}
	
	@Override
	public final void delete() throws IOException {
		boolean ok = file.delete();
	    if (!ok) {
	    	throw new IOException("Delete Error！");
	    }
	}
	
	@Override
	public final boolean exists() {
		return file.exists();
	}
	
	@Override
	public final long getLength () {
	  	return file.length();
	}
	
	@Override
	public final boolean isDirectory() {
		return file.isDirectory();
	}

	@Override
	public final void makeDirectories() throws IOException  {
		// mkdirs also returns false when the directory already exists, so this throws in that case
		// too.
		boolean ok = file.mkdirs();
	    if (!ok) {
	        throw new IOException("mkdir faile!");
	    }
	}

	@Override
	public final DataInputStream openDataInput() throws FileNotFoundException {
		return new DataInputStream(new FileInputStream(file));
	}

	@Override
	public final InputStream getInputStream() {
		try {
			return new FileInputStream(file);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public final OutputStream getOutputStream() {
		try {
			return new FileOutputStream(file);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public final void close() {
		file = null;
	}

	/**
	 * The cast to T is erased, so checked exceptions such as FileNotFoundException leave the
	 * stream getters unwrapped without being declared; the RuntimeException return type only lets
	 * callers write throw.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}
}
