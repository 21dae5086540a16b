/*
 * Drives both install UI beans end to end against a JMX server started once in this JVM on a free
 * port. The tests check that each archive reaches the server both by upload and by URL, and that
 * the local and url mode flags switch together. They also check which NonLocalizedError title bad
 * input produces. Each test gets a fresh request, with its own connection in the session and its
 * own temporary folder.
 */
package org.ow2.petals.tools.webconsole.uibeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.ow2.opensuit.core.error.NonLocalizedError;
import org.springframework.mock.web.MockHttpServletRequest;

import esb.EsbServer;
import example.FilePart;

/**
 * The install jobs of both pages, against the ESB stand-in started in this JVM.
 */
public class InstallTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static int port;

	private MockHttpServletRequest request;

	@BeforeClass
	public static void startServer() throws Exception {
		// Binding port 0 makes the system choose a free port, which is released here so the RMI
		// registry can bind it.
		ServerSocket socket = new ServerSocket( 0 );
		port = socket.getLocalPort();
		socket.close();
		EsbServer.start( port, "server0" );
	}

	@Before
	public void connect() throws Exception {
		request = new MockHttpServletRequest();
		// Each test opens its own ManagementUIBean, and so its own JMX connector to the one shared
		// server.
		request.getSession().setAttribute( "managementUIBean", new ManagementUIBean( "localhost", port ) );
		// store copies uploads into the folder under this context attribute, so each test's copies
		// land in a folder of their own.
		request.getServletContext().setAttribute( "javax.servlet.context.tempdir", folder.newFolder() );
	}

	/**
	 * A zip of the given name in the test folder, that holds one empty entry.
	 */
	private File archive( String name, String entry ) throws IOException {
		// Written at the folder root, apart from the per-test folders that store copies into.
		File file = new File( folder.getRoot(), name );
		ZipOutputStream zip = new ZipOutputStream( new FileOutputStream( file ) );
		// Closing right after putNextEntry leaves the entry empty, which is enough because the
		// server only checks entry names.
		zip.putNextEntry( new ZipEntry( entry ) );
		zip.close();
		return file;
	}

	private String url( File file ) throws IOException {
		// Gives a file: URL, which the server opens directly, so url mode needs no upload.
		return file.toURI().toURL().toString();
	}

	@Test
	public void installsServiceAssemblyFromUpload() throws Exception {
		InstallServiceAssemblyUIBean bean = new InstallServiceAssemblyUIBean();
		bean.upload( new FilePart( archive( "sa-local.zip", "META-INF/jbi.xml" ) ), "server0", "domain0", request );
		// store keeps the upload's file name, so the server records server0/sa-local.zip.
		assertEquals( "success", bean.install( request, "server0" ) );
		assertTrue( EsbServer.INSTALLED.contains( "server0/sa-local.zip" ) );
	}

	@Test
	public void installsServiceAssemblyFromUrl() throws Exception {
		InstallServiceAssemblyUIBean bean = new InstallServiceAssemblyUIBean();
		bean.setVisibility( "url" );
		bean.setUrl( url( archive( "sa-url.zip", "META-INF/jbi.xml" ) ) );
		assertEquals( "success", bean.install( request, "server0" ) );
		assertTrue( EsbServer.INSTALLED.contains( "server0/sa-url.zip" ) );
	}

	@Test
	public void installsSharedLibraryFromUpload() throws Exception {
		InstallSharedLibraryUIBean bean = new InstallSharedLibraryUIBean();
		bean.upload( new FilePart( archive( "sl-local.zip", "META-INF/jbi.xml" ) ), request );
		assertEquals( "success", bean.install( request, "server0" ) );
		assertTrue( EsbServer.INSTALLED.contains( "server0/sl-local.zip" ) );
	}

	@Test
	public void installsSharedLibraryFromUrl() throws Exception {
		InstallSharedLibraryUIBean bean = new InstallSharedLibraryUIBean();
		bean.setVisibility( "url" );
		bean.setUrl( url( archive( "sl-url.zip", "META-INF/jbi.xml" ) ) );
		assertEquals( "success", bean.install( request, "server0" ) );
		assertTrue( EsbServer.INSTALLED.contains( "server0/sl-url.zip" ) );
	}

	@Test
	public void choosesInstallMode() {
		InstallServiceAssemblyUIBean bean = new InstallServiceAssemblyUIBean();
		// local comes before url, and the browser field shows until the mode changes.
		assertEquals( Arrays.asList( "local", "url" ), bean.getVisibilities() );
		assertTrue( bean.getBrowserVisibility() );
		bean.setVisibility( "url" );
		// The visibility getters below are read only after this call.
		bean.getCheckRadioButton();
		assertTrue( bean.getUrlVisibility() );
		assertFalse( bean.getBrowserVisibility() );
		assertTrue( bean.isUrlVisibility() );
		assertFalse( bean.isLocalVisibility() );
	}

	@Test
	public void refusesTextThatIsNoUrl() {
		InstallSharedLibraryUIBean bean = new InstallSharedLibraryUIBean();
		bean.setVisibility( "url" );
		// Text with a space is not a valid URL, so install must report MALFORMED_URL_ERROR with
		// type 0.
		bean.setUrl( "no url" );
		NonLocalizedError error = assertThrows( NonLocalizedError.class, () -> bean.install( request, "server0" ) );
		assertEquals( ManagementUIBean.MALFORMED_URL_ERROR, error.getTitle() );
		assertEquals( 0, error.getType() );
	}

	@Test
	public void reportsArchiveThatTheServerRefuses() throws Exception {
		InstallServiceAssemblyUIBean bean = new InstallServiceAssemblyUIBean();
		bean.setVisibility( "url" );
		// A zip without META-INF/jbi.xml makes the server throw, and the error must keep that
		// entry name in its message.
		bean.setUrl( url( archive( "no-jbi.zip", "readme.txt" ) ) );
		NonLocalizedError error = assertThrows( NonLocalizedError.class, () -> bean.install( request, "server0" ) );
		assertEquals( ManagementUIBean.PETALS_SERVICE_ERROR, error.getTitle() );
		assertTrue( error.getMessage().contains( "META-INF/jbi.xml" ) );
	}
}
