package example;

import java.io.File;

import org.ow2.opensuit.core.error.NonLocalizedError;
import org.ow2.petals.tools.webconsole.uibeans.InstallServiceAssemblyUIBean;
import org.ow2.petals.tools.webconsole.uibeans.InstallSharedLibraryUIBean;
import org.ow2.petals.tools.webconsole.uibeans.ManagementUIBean;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Stand-in for the web framework, which can't be had here: does what its two install pages do.
 * Arguments: HOST PORT SERVER sa|sl FILE-or-URL. An existing file is uploaded ("local" mode),
 * anything else is taken as a URL ("url" mode).
 */
public class InstallExample {

	public static void main( String[] args ) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.getSession().setAttribute( "managementUIBean", new ManagementUIBean( args[0], Integer.parseInt( args[1] ) ) );
		File file = new File( args[4] );
		String mode = file.isFile() ? "local" : "url";
		try {
			String result;
			if ( args[3].equals( "sa" ) ) {
				InstallServiceAssemblyUIBean bean = new InstallServiceAssemblyUIBean();
				bean.setVisibility( mode );
				bean.getCheckRadioButton();
				System.out.println( "The page shows " + ( bean.getBrowserVisibility() ? "the file field" : "the URL field" ) );
				if ( file.isFile() ) {
					bean.upload( new FilePart( file ), args[2], null, request );
				} else {
					bean.setUrl( args[4] );
				}
				result = bean.install( request, args[2] );
			} else {
				InstallSharedLibraryUIBean bean = new InstallSharedLibraryUIBean();
				bean.setVisibility( mode );
				bean.getCheckRadioButton();
				System.out.println( "The page shows " + ( bean.getBrowserVisibility() ? "the file field" : "the URL field" ) );
				if ( file.isFile() ) {
					bean.upload( new FilePart( file ), request );
				} else {
					bean.setUrl( args[4] );
				}
				result = bean.install( request, args[2] );
			}
			System.out.println( result );
		} catch ( NonLocalizedError e ) {
			System.out.println( e.getTitle() + ": " + e.getMessage() );
		}
		System.exit( 0 );
	}
}
