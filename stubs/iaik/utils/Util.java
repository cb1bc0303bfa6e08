// Stand-in for the IAIK crypto toolkit, which no registry here serves:
// only what P7Verifier calls, the work handed on to Bouncy Castle (bcprov)
// and the JDK.
package iaik.utils;

/**
 * Base64 decoding.
 */
public class Util
{
	/**
	 * Decodes standard Base64 text.
	 * @param text The Base64 text (ASCII bytes).
	 * @return The decoded bytes.
	 * @throws Base64Exception If the text isn't valid Base64.
	 */
	public static byte[] Base64Decode(byte[] text) throws Base64Exception
	{
		try
		{
			return java.util.Base64.getDecoder().decode(text);
		}
		catch (IllegalArgumentException ex)
		{
			throw new Base64Exception(ex.getMessage());
		}
	}
}
