// Stand-in for the IAIK crypto toolkit, which no registry here serves:
// only what P7Verifier calls, the work handed on to Bouncy Castle (bcprov)
// and the JDK.
package iaik.asn1;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encoding;

/**
 * DER encoding of ASN.1 objects.
 */
public class DerCoder
{
	/**
	 * @param object The object to encode.
	 * @return Its DER encoding.
	 * @throws CodingException If it can't be encoded.
	 */
	public static byte[] encode(ASN1Object object) throws CodingException
	{
		try
		{
			return object.value.getEncoded(ASN1Encoding.DER);
		}
		catch (IOException ex)
		{
			throw new CodingException(ex.getMessage());
		}
	}
}
