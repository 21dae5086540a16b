/*
 * Backs a web form that installs a service assembly either from an uploaded file or from a typed
 * URL, with the visibility string ("local" by default) choosing the mode. upload stores the file
 * through the business bean and keeps its URL. install later passes that URL or the typed url to
 * beginInstall, then reconnects the management bean held in the HTTP session. In local mode,
 * upload must succeed before install, or install only reconnects.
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
import org.ow2.petals.tools.webconsole.business.InstallServiceAssemblyBBean;
import org.ow2.petals.tools.webconsole.services.PetalsServiceException;

public class InstallServiceAssemblyUIBean {

	private static final String LOCAL_INSTALLATION = "local";
	private static final String URL_INSTALLATION = "url";
	
	/**
	 * Stays null until upload succeeds; while it is null, install skips the local branch.
	 */
	private URL fileURL;
	private InstallServiceAssemblyBBean businessBean;
	private String serverName;
	private String url;
	private String visibility;
	/**
	 * Offers the choices local then url; the field initializer runs before the constructor body.
	 */
	private List<String> visibilities = loadVisibilities();
	
	private boolean urlVisibility;
	private boolean localVisibility;
	
	private List<String> loadVisibilities() {
		List<String> list = new ArrayList<String>();
		list.add(LOCAL_INSTALLATION);
		list.add(URL_INSTALLATION);
		return list;
	}
	
	/**
	 * Starts in local mode with the local flag set, so the form first offers the file upload.
	 */
	public InstallServiceAssemblyUIBean() {
		visibility = LOCAL_INSTALLATION;
		localVisibility = true;
		businessBean = new InstallServiceAssemblyBBean();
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
	 * Computed from visibility on each call, unlike the stored flags read by isLocalVisibility and
	 * isUrlVisibility; visibility must be non-null here.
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
	 * URISyntaxException becomes a type 0 NonLocalizedError with only the message, while
	 * IOException keeps its cause. On either failure, fileURL and serverName keep their old
	 * values.
	 */
	public void upload( IFileUploadPart file, String serverName, String domainName, HttpServletRequest request ) throws NonLocalizedError {			
		try {
			fileURL = businessBean.storeServiceAssembly( file, request );
		} catch ( URISyntaxException e ) {
			NonLocalizedError error = new NonLocalizedError( ManagementUIBean.URI_SYNTAX_ERROR, e.getLocalizedMessage() );
			error.setType( (short) 0 );
			throw error;
		} catch ( IOException e ) {
			throw new NonLocalizedError( ManagementUIBean.IOEXCEPTION_ERROR, e.getLocalizedMessage(), e ); 
		}
		
		this.serverName = serverName;
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl( String url ) {
		this.url = url;
	}

	/**
	 * Both branches map the four exceptions the same way. Malformed-URL and URI-syntax errors
	 * become type 0 without a cause. The method returns "success" even when neither branch ran,
	 * for example in local mode before any upload.
	 */
	public String install( HttpServletRequest request, String serverName ) throws NonLocalizedError {	
		this.serverName = serverName;
		// The session must hold the management bean under this key, because both beginInstall and
		// the final reconnect use it.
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
		managementUIBean.reconnect( request ); 
		return "success";
	}

	/**
	 * Returns nothing; it syncs the stored flags to visibility. A value other than "local" or
	 * "url" leaves both flags unchanged.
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
