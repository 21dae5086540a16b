package org.ow2.petals.tools.webconsole.services;

/**
 * An operation that the ESB server refused or failed.
 */
public class PetalsServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public PetalsServiceException( String message, Throwable cause ) {
		super( message, cause );
	}
}
