/*
 * Ties the shared store-and-install steps to service assemblies. Uploads are copied by store, and
 * beginInstall invokes deploy on the server's DeploymentService.
 */
package org.ow2.petals.tools.webconsole.business;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;

import org.ow2.opensuit.core.impl.multiparts.IFileUploadPart;

/**
 * Stores and deploys service assemblies, through the server's DeploymentService.
 */
public class InstallServiceAssemblyBBean extends InstallBBean {

	public InstallServiceAssemblyBBean() {
		// beginInstall builds the MBean name JBI:type=DeploymentService,server=<serverName> from
		// this pair.
		super( "DeploymentService", "deploy" );
	}

	public URL storeServiceAssembly( IFileUploadPart file, HttpServletRequest request ) throws URISyntaxException, IOException {
		return store( file, request );
	}
}
