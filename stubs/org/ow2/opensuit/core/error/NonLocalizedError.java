package org.ow2.opensuit.core.error;

/**
 * Stand-in for the web framework's error, which no registry serves here: an error with a title and
 * a type, that the page shows to the user.
 */
public class NonLocalizedError extends Exception {

	private static final long serialVersionUID = 1L;

	private String title;
	private short type;

	public NonLocalizedError( String title, String message ) {
		super( message );
		this.title = title;
	}

	public NonLocalizedError( String title, String message, Throwable cause ) {
		super( message, cause );
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public short getType() {
		return type;
	}

	public void setType( short type ) {
		this.type = type;
	}
}
