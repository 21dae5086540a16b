package example;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.ow2.opensuit.core.impl.multiparts.IFileUploadPart;

/**
 * Stand-in for the uploaded file part that the web framework hands to the install pages: a file
 * of this machine.
 */
public class FilePart implements IFileUploadPart {

	private File file;

	public FilePart( File file ) {
		this.file = file;
	}

	public String getFileName() {
		return file.getName();
	}

	public InputStream getInputStream() throws IOException {
		return new FileInputStream( file );
	}
}
