// Stand-in for the IAIK crypto toolkit, which no registry here serves:
// only what P7Verifier calls, the work handed on to Bouncy Castle (bcprov)
// and the JDK.
package iaik.utils;

/**
 * Thrown when Base64 text can't be decoded.
 */
public class Base64Exception extends Exception
{
	/**
	 * @param message What went wrong.
	 */
	public Base64Exception(String message)
	{
		super(message);
	}
}
