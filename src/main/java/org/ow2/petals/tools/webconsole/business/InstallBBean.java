package org.ow2.petals.tools.webconsole.business;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.management.JMException;
import javax.management.ObjectName;
import javax.servlet.http.HttpServletRequest;

import org.ow2.opensuit.core.impl.multiparts.IFileUploadPart;
import org.ow2.petals.tools.webconsole.services.PetalsServiceException;
import org.ow2.petals.tools.webconsole.uibeans.ManagementUIBean;

/**
 * What the install business beans share: storing an uploaded archive, and calling the install
 * operation of a JBI service of the server.
 */
abstract class InstallBBean {

	private String service;
	private String operation;

	/**
	 * @param service the type of the JBI service MBean, such as DeploymentService
	 * @param operation its operation that takes the archive's URL
	 */
	InstallBBean( String service, String operation ) {
		this.service = service;
		this.operation = operation;
	}

	/**
	 * Copies the upload into the servlet context's temporary folder under its own name.
	 * @return the URL of the copy
	 */
	URL store( IFileUploadPart file, HttpServletRequest request ) throws URISyntaxException, IOException {
		File folder = (File) request.getServletContext().getAttribute( "javax.servlet.context.tempdir" );
		File copy = new File( folder, file.getFileName() );
		InputStream in = file.getInputStream();
		try {
			Files.copy( in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING );
		} finally {
			in.close();
		}
		return copy.toURI().toURL();
	}

	/**
	 * Has the server install the archive at url.
	 */
	public void beginInstall( HttpServletRequest request, ManagementUIBean managementUIBean, String url, String serverName ) throws MalformedURLException, PetalsServiceException, IOException, URISyntaxException {
		new URL( url ).toURI();
		try {
			ObjectName name = new ObjectName( "JBI:type=" + service + ",server=" + serverName );
			managementUIBean.getMBeanServerConnection().invoke( name, operation, new Object[] { url }, new String[] { String.class.getName() } );
		} catch ( JMException e ) {
			throw new PetalsServiceException( e.getMessage(), e );
		}
	}
}
