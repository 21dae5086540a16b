package org.ow2.opensuit.core.impl.multiparts;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the web framework's uploaded file part, which no registry serves here.
 */
public interface IFileUploadPart {

	String getFileName();

	InputStream getInputStream() throws IOException;
}
