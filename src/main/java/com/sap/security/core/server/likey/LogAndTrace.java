package com.sap.security.core.server.likey;

/**
 * A public interface that needs to be implemented by the licheck user.
 * Defines methods to be used for logging and tracing.
 * An implementation of this interface is passed in the constructor
 * parameters.
 */
public interface LogAndTrace
{
	/**
	 * Method that needs to be implemented. Writes the parameter string
	 * as a error messages.
	 * @param message Error text to be written out.
	 */
	public void writeError(String message);

	/**
	 * Method that needs to be implemented. Writes the parameter string
	 * as a tracing (debugging) message.
	 * @param message Trace text to be written out.
	 */
	public void writeTrace(String message);
}
