// Stand-in for the IAIK crypto toolkit, which no registry here serves:
// only what P7Verifier calls, the work handed on to Bouncy Castle (bcprov)
// and the JDK.
package iaik.x509;

import iaik.utils.Base64Exception;
import iaik.utils.Util;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * An X.509 certificate, parsed by the JDK.
 */
public class X509Certificate
{
	private java.security.cert.Certificate certificate;

	/**
	 * @param encoded The certificate in DER, or as Base64 text of its DER.
	 * @throws CertificateException If it can't be parsed.
	 */
	public X509Certificate(byte[] encoded) throws CertificateException
	{
		try
		{
			//
			// DER starts with the SEQUENCE tag; anything else is Base64 text.
			//
			if (encoded.length > 0 && encoded[0] != 0x30)
				encoded = Util.Base64Decode(encoded);
		}
		catch (Base64Exception ex)
		{
			throw new CertificateException(ex.getMessage());
		}
		certificate = CertificateFactory.getInstance("X.509")
			.generateCertificate(new ByteArrayInputStream(encoded));
	}

	/**
	 * @return The public key of the subject.
	 */
	public PublicKey getPublicKey()
	{
		return certificate.getPublicKey();
	}

	/**
	 * @return The certificate in readable form.
	 */
	public String toString()
	{
		return certificate.toString();
	}
}
