// Stand-in for the IAIK crypto toolkit, which no registry here serves:
// only what P7Verifier calls, the work handed on to Bouncy Castle (bcprov)
// and the JDK.
package iaik.asn1;

/**
 * Thrown when an ASN.1 object can't be encoded.
 */
public class CodingException extends Exception
{
	/**
	 * @param message What went wrong.
	 */
	public CodingException(String message)
	{
		super(message);
	}
}
