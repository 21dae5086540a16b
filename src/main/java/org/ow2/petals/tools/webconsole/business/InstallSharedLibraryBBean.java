/*
 * Ties the shared store-and-install steps to shared libraries. Uploads are copied by store, and
 * beginInstall invokes installSharedLibrary on the server's InstallationService.
 */
package org.ow2.petals.tools.webconsole.business;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;

import org.ow2.opensuit.core.impl.multiparts.IFileUploadPart;

/**
 * Stores and installs shared libraries, through the server's InstallationService.
 */
public class InstallSharedLibraryBBean extends InstallBBean {

	public InstallSharedLibraryBBean() {
		// The operation receives the archive URL as its single String argument.
		super( "InstallationService", "installSharedLibrary" );
	}

	public URL storeSharedLibrary( IFileUploadPart file, HttpServletRequest request ) throws URISyntaxException, IOException {
		return store( file, request );
	}
}
