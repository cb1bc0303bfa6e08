// Stand-in for the IAIK crypto toolkit, which no registry here serves:
// only what P7Verifier calls, the work handed on to Bouncy Castle (bcprov)
// and the JDK.
package iaik.pkcs.pkcs7;

import java.io.IOException;
import java.math.BigInteger;

import javax.security.auth.x500.X500Principal;

/**
 * The issuer and serial number of a certificate.
 */
public class IssuerAndSerialNumber
{
	private org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber isn;

	/**
	 * @param isn The decoded issuer and serial number.
	 */
	public IssuerAndSerialNumber(org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber isn)
	{
		this.isn = isn;
	}

	/**
	 * @return The serial number.
	 */
	public BigInteger getSerialNumber()
	{
		return isn.getCertificateSerialNumber().getValue();
	}

	/**
	 * @return The issuer's name in the form of RFC 2253, most specific first.
	 * @throws IOException If the name can't be encoded.
	 */
	public String getIssuer() throws IOException
	{
		return new X500Principal(isn.getName().getEncoded()).getName();
	}
}
