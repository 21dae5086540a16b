/*
 * Drives the shared-library install form, whose visibility string selects "local" to install a
 * file stored earlier by upload or "url" to install from the typed url. upload has the business
 * bean store the file and keeps the returned URL. install passes that URL or the typed one to
 * beginInstall, reconnects the ManagementUIBean kept in the HTTP session, and returns "success".
 * In local mode, install installs nothing unless an upload has succeeded first.
 */
package org.ow2.petals.tools.webconsole.uibeans;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.ow2.opensuit.core.error.NonLocalizedError;
import org.ow2.opensuit.core.impl.multiparts.IFileUploadPart;
import org.ow2.petals.tools.webconsole.business.InstallSharedLibraryBBean;
import org.ow2.petals.tools.webconsole.services.PetalsServiceException;

public class InstallSharedLibraryUIBean {

	private static final String LOCAL_INSTALLATION = "local";
	private static final String URL_INSTALLATION = "url";
	
	/**
	 * Null until a store succeeds. A later failed upload leaves the previous URL here, so install
	 * would use the earlier file.
	 */
	private URL fileURL;
	private InstallSharedLibraryBBean businessBean;
	private String serverName;
	private String url;
	private String visibility;
	/**
	 * Fixed list of the two modes, filled by the field initializer before the constructor runs.
	 */
	private List<String> visibilities = loadVisibilities();
	
	private boolean urlVisibility;
	private boolean localVisibility;
	
	private List<String> loadVisibilities() {
		List<String> list = new ArrayList<String>();
		list.add( LOCAL_INSTALLATION );
		list.add( URL_INSTALLATION );
		return list;
	}
	
	/**
	 * Local mode and its flag are preset so the first rendering shows the file chooser.
	 */
	public InstallSharedLibraryUIBean() {
		visibility = LOCAL_INSTALLATION;
		localVisibility = true;
		businessBean = new InstallSharedLibraryBBean();
	}
	
	public String getVisibility() {
		return visibility;
	}

	public void setVisibility( String visibility ) {
		this.visibility = visibility;
	}

	public List<String> getVisibilities() {
		return visibilities;
	}

	public void setVisibilities( List<String> visibilities ) {
		this.visibilities = visibilities;
	}

	/**
	 * Reads visibility directly each time, so it always matches the current mode; the is-prefixed
	 * flags change only through getCheckRadioButton or their setters.
	 */
	public boolean getBrowserVisibility() {
		if ( visibility.equals( LOCAL_INSTALLATION ) ) {
			return true;
		}
		return false;
	}
	
	public boolean getUrlVisibility() {
		if ( visibility.equals( URL_INSTALLATION ) ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Takes no server name, unlike install. URI syntax failures become type 0 NonLocalizedError
	 * carrying only the message, while I/O failures keep the exception as cause.
	 */
	public void upload( IFileUploadPart file, HttpServletRequest request ) throws NonLocalizedError {	
		try {
			fileURL = businessBean.storeSharedLibrary( file, request );
		} catch ( URISyntaxException e ) {
			NonLocalizedError error = new NonLocalizedError( ManagementUIBean.URI_SYNTAX_ERROR , e.getLocalizedMessage() );
			error.setType( (short) 0 );
			throw error;
		} catch ( IOException e ) {
			throw new NonLocalizedError( ManagementUIBean.IOEXCEPTION_ERROR, e.getLocalizedMessage(), e ); 
		}
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl( String url ) {
		this.url = url;
	}

	public String install( HttpServletRequest request, String serverName ) throws NonLocalizedError {	
		// Set before any install attempt, so getServerName reports this server even when install
		// throws.
		this.serverName = serverName;
		// Looks up the session bean under "managementUIBean"; beginInstall receives it and
		// reconnect is called on it afterwards.
		ManagementUIBean managementUIBean = (ManagementUIBean) request.getSession().getAttribute( "managementUIBean" );
		if ( visibility.equals( URL_INSTALLATION ) ) {
			try {
				businessBean.beginInstall( request, managementUIBean, url, this.serverName );
			} catch ( MalformedURLException e ) {	
				NonLocalizedError error = new NonLocalizedError( ManagementUIBean.MALFORMED_URL_ERROR, e.getLocalizedMessage() );
				error.setType( (short) 0 );
				throw error;
			} catch ( PetalsServiceException e ) {
				throw new NonLocalizedError( ManagementUIBean.PETALS_SERVICE_ERROR, e.getLocalizedMessage(), e ); 
			} catch ( IOException e ) {
				throw new NonLocalizedError( ManagementUIBean.IOEXCEPTION_ERROR, e.getLocalizedMessage(), e );
			} catch ( URISyntaxException e ) {
				NonLocalizedError error = new NonLocalizedError( ManagementUIBean.URI_SYNTAX_ERROR, e.getLocalizedMessage() );
				error.setType( (short) 0 );
				throw error;
			} 
		} else if ( visibility.equals( LOCAL_INSTALLATION ) && fileURL != null ) {
			try {
				businessBean.beginInstall( request, managementUIBean, fileURL.toString(), this.serverName );
			} catch ( MalformedURLException e ) {	
				NonLocalizedError error = new NonLocalizedError( ManagementUIBean.MALFORMED_URL_ERROR, e.getLocalizedMessage() );
				error.setType( (short) 0 );
				throw error;
			} catch ( PetalsServiceException e ) {
				throw new NonLocalizedError( ManagementUIBean.PETALS_SERVICE_ERROR, e.getLocalizedMessage(), e ); 
			} catch ( IOException e ) {
				throw new NonLocalizedError( ManagementUIBean.IOEXCEPTION_ERROR, e.getLocalizedMessage(), e );
			} catch ( URISyntaxException e ) {
				NonLocalizedError error = new NonLocalizedError( ManagementUIBean.URI_SYNTAX_ERROR, e.getLocalizedMessage() );
				error.setType( (short) 0 );
				throw error;
			} 
		}
		// Runs after either branch and also when no branch ran, and "success" follows.
		managementUIBean.reconnect( request ); 
		return "success";
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName( String serverName) {
		this.serverName = serverName;
	}

	/**
	 * Copies the mode into localVisibility and urlVisibility. Any visibility other than the two
	 * known values leaves both flags as they were.
	 */
	public void getCheckRadioButton() {
		if( visibility.equals( LOCAL_INSTALLATION ) ) {
			localVisibility = true;
			urlVisibility = false;		
		} else if ( visibility.equals( URL_INSTALLATION ) ) {
			urlVisibility = true;
			localVisibility = false;			
		}
	}
	
	public boolean isLocalVisibility() {
		return localVisibility;
	}

	public void setLocalVisibility( boolean localVisibility) {
		this.localVisibility = localVisibility;
	}

	public void setUrlVisibility( boolean urlVisibility) {
		this.urlVisibility = urlVisibility;
	}

	public boolean isUrlVisibility() {
		return urlVisibility;
	}
}
