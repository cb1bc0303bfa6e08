// Stand-in for the IAIK crypto toolkit, which no registry here serves:
// only what P7Verifier calls, the work handed on to Bouncy Castle (bcprov)
// and the JDK.
package iaik.pkcs;

/**
 * Thrown when a PKCS structure can't be parsed.
 */
public class PKCSParsingException extends Exception
{
	/**
	 * @param message What went wrong.
	 */
	public PKCSParsingException(String message)
	{
		super(message);
	}
}
