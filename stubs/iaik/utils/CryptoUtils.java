// Stand-in for the IAIK crypto toolkit, which no registry here serves:
// only what P7Verifier calls, the work handed on to Bouncy Castle (bcprov)
// and the JDK.
package iaik.utils;

import java.util.Arrays;

/**
 * Helpers for byte blocks.
 */
public class CryptoUtils
{
	/**
	 * @param a The first block.
	 * @param b The second block.
	 * @return true if both blocks hold the same bytes.
	 */
	public static boolean equalsBlock(byte[] a, byte[] b)
	{
		return Arrays.equals(a, b);
	}
}
