// Stand-in for the IAIK crypto toolkit, which no registry here serves:
// only what P7Verifier calls, the work handed on to Bouncy Castle (bcprov)
// and the JDK.
package iaik.pkcs.pkcs7;

import iaik.asn1.structures.AlgorithmID;
import iaik.pkcs.PKCSParsingException;
import iaik.x509.X509Certificate;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.util.ASN1Dump;

/**
 * PKCS#7 SignedData with a detached signature: the signed content is held
 * outside, by whoever checks the signature.
 */
public class SignedData
{
	private org.bouncycastle.asn1.pkcs.SignedData signedData;

	/**
	 * Prepares the reading of a detached signature.
	 * @param content The signed content, held by the caller.
	 * @param algorithms The digest algorithms the caller accepts.
	 */
	public SignedData(byte[] content, AlgorithmID[] algorithms)
	{
	}

	/**
	 * Reads the SignedData.
	 * @param is Its DER encoding.
	 * @throws IOException If it can't be read.
	 * @throws PKCSParsingException If it is no SignedData.
	 */
	public void decode(InputStream is) throws IOException, PKCSParsingException
	{
		try
		{
			signedData = org.bouncycastle.asn1.pkcs.SignedData.getInstance(
				new ASN1InputStream(is).readObject());
		}
		catch (IllegalArgumentException ex)
		{
			throw new PKCSParsingException("No SignedData: "+ex.getMessage());
		}
		if (signedData == null)
			throw new PKCSParsingException("No SignedData.");
	}

	/**
	 * @return The certificates that the SignedData holds, none if it holds
	 * none.
	 * @throws CertificateException If one can't be parsed.
	 * @throws IOException If one can't be encoded.
	 */
	public X509Certificate[] getCertificates() throws CertificateException, IOException
	{
		ASN1Set set = signedData.getCertificates();
		if (set == null)
			return new X509Certificate[0];
		X509Certificate[] certificates = new X509Certificate[set.size()];
		for (int i = 0; i < certificates.length; i++)
			certificates[i] = new X509Certificate(
				set.getObjectAt(i).toASN1Primitive().getEncoded());
		return certificates;
	}

	/**
	 * @return The signer infos, in their encoded order.
	 */
	public SignerInfo[] getSignerInfos()
	{
		ASN1Set set = signedData.getSignerInfos();
		SignerInfo[] signers = new SignerInfo[set.size()];
		for (int i = 0; i < signers.length; i++)
			signers[i] = new SignerInfo(
				org.bouncycastle.asn1.pkcs.SignerInfo.getInstance(set.getObjectAt(i)));
		return signers;
	}

	/**
	 * @return A dump of the SignedData.
	 */
	public String toString()
	{
		return signedData == null ? "SignedData (not read)" : ASN1Dump.dumpAsString(signedData);
	}
}
