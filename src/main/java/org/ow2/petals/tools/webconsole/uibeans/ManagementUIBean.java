/*
 * Opens one JMX connection over RMI at construction and hands its MBeanServerConnection to the
 * install beans, and reconnect swaps in a new connector for the same address. Callers and tests
 * match errors by the title constants.
 */
package org.ow2.petals.tools.webconsole.uibeans;

import java.io.IOException;

import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.servlet.http.HttpServletRequest;

import org.ow2.opensuit.core.error.NonLocalizedError;

/**
 * Session bean that holds the console's JMX connection to the ESB server, and the titles of the
 * errors that the pages show.
 */
public class ManagementUIBean {

	public static final String URI_SYNTAX_ERROR = "The address is not a valid URI";
	public static final String IOEXCEPTION_ERROR = "The communication with the server failed";
	public static final String MALFORMED_URL_ERROR = "The address is not a valid URL";
	public static final String PETALS_SERVICE_ERROR = "The server refused the operation";

	private JMXServiceURL serviceURL;
	private JMXConnector connector;

	public ManagementUIBean( String host, int port ) throws IOException {
		serviceURL = new JMXServiceURL( "service:jmx:rmi:///jndi/rmi://" + host + ":" + port + "/jmxrmi" );
		// Connecting here means an unreachable server makes the constructor throw IOException, so
		// no bean is made.
		connector = JMXConnectorFactory.connect( serviceURL );
	}

	public MBeanServerConnection getMBeanServerConnection() throws IOException {
		return connector.getMBeanServerConnection();
	}

	/**
	 * Closes the connection and opens it again.
	 */
	public void reconnect( HttpServletRequest request ) throws NonLocalizedError {
		try {
			// If close throws, the connect below is skipped and the old connector stays in the
			// field.
			connector.close();
			connector = JMXConnectorFactory.connect( serviceURL );
		} catch ( IOException e ) {
			// The IOException becomes an error titled IOEXCEPTION_ERROR, carrying the cause's
			// localized message.
			throw new NonLocalizedError( IOEXCEPTION_ERROR, e.getLocalizedMessage(), e );
		}
	}
}
