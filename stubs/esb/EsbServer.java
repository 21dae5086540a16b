package esb;

import java.io.IOException;
import java.net.URL;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

/**
 * Stand-in for the ESB server, which can't be had here and is not rebuilt. Over JMX remote, it
 * serves for each server name the two JBI services that the console calls; they check that an
 * archive holds META-INF/jbi.xml and record it in INSTALLED, and install nothing.
 */
public class EsbServer {

	/** "server/archive name" of each archive taken, in order. */
	public static final List<String> INSTALLED = Collections.synchronizedList( new ArrayList<String>() );

	public interface DeploymentServiceMBean {
		String deploy( String url ) throws IOException;
	}

	public interface InstallationServiceMBean {
		String installSharedLibrary( String url ) throws IOException;
	}

	/**
	 * Both services of one server.
	 */
	public static class Services implements DeploymentServiceMBean, InstallationServiceMBean {

		private String server;

		public Services( String server ) {
			this.server = server;
		}

		public String deploy( String url ) throws IOException {
			return take( url );
		}

		public String installSharedLibrary( String url ) throws IOException {
			return take( url );
		}

		private String take( String url ) throws IOException {
			String name = url.substring( url.lastIndexOf( '/' ) + 1 );
			ZipInputStream zip = new ZipInputStream( new URL( url ).openStream() );
			try {
				for ( ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry() ) {
					if ( entry.getName().equals( "META-INF/jbi.xml" ) ) {
						INSTALLED.add( server + "/" + name );
						System.out.println( server + ": installed " + name );
						return name;
					}
				}
			} finally {
				zip.close();
			}
			throw new IOException( name + " holds no META-INF/jbi.xml" );
		}
	}

	/**
	 * Serves the given server names on localhost at port, until the JVM ends.
	 */
	public static JMXConnectorServer start( int port, String... names ) throws Exception {
		System.setProperty( "java.rmi.server.hostname", "localhost" );
		LocateRegistry.createRegistry( port );
		MBeanServer server = MBeanServerFactory.newMBeanServer();
		for ( String name : names ) {
			Services services = new Services( name );
			server.registerMBean( new StandardMBean( services, DeploymentServiceMBean.class ), new ObjectName( "JBI:type=DeploymentService,server=" + name ) );
			server.registerMBean( new StandardMBean( services, InstallationServiceMBean.class ), new ObjectName( "JBI:type=InstallationService,server=" + name ) );
		}
		JMXServiceURL url = new JMXServiceURL( "service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jmxrmi" );
		JMXConnectorServer connectorServer = JMXConnectorServerFactory.newJMXConnectorServer( url, null, server );
		connectorServer.start();
		return connectorServer;
	}

	/**
	 * PORT SERVER-NAME...: starts the stand-in and keeps running.
	 */
	public static void main( String[] args ) throws Exception {
		String[] names = Arrays.copyOfRange( args, 1, args.length );
		start( Integer.parseInt( args[0] ), names );
		System.out.println( "ESB stand-in on port " + args[0] + " for " + Arrays.toString( names ) );
		Thread.currentThread().join();
	}
}
