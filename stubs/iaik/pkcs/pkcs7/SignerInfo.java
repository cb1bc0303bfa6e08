// Stand-in for the IAIK crypto toolkit, which no registry here serves:
// only what P7Verifier calls, the work handed on to Bouncy Castle (bcprov)
// and the JDK.
package iaik.pkcs.pkcs7;

import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;

import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.util.ASN1Dump;

/**
 * The information on one signer of a SignedData.
 */
public class SignerInfo
{
	private org.bouncycastle.asn1.pkcs.SignerInfo info;

	/**
	 * @param info The decoded signer info.
	 */
	public SignerInfo(org.bouncycastle.asn1.pkcs.SignerInfo info)
	{
		this.info = info;
	}

	/**
	 * @return The issuer and serial number of the signer's certificate.
	 */
	public IssuerAndSerialNumber getIssuerAndSerialNumber()
	{
		return new IssuerAndSerialNumber(info.getIssuerAndSerialNumber());
	}

	/**
	 * @return The digest algorithm.
	 */
	public AlgorithmID getDigestAlgorithm()
	{
		return new AlgorithmID(info.getDigestAlgorithm());
	}

	/**
	 * @return The signature algorithm.
	 */
	public AlgorithmID getDigestEncryptionAlgorithm()
	{
		return new AlgorithmID(info.getDigestEncryptionAlgorithm());
	}

	/**
	 * @return The authenticated attributes in their encoded order, none if
	 * there are none.
	 */
	public Attribute[] getAuthenticatedAttributes()
	{
		ASN1Set set = info.getAuthenticatedAttributes();
		Attribute[] attributes = new Attribute[set == null ? 0 : set.size()];
		for (int i = 0; i < attributes.length; i++)
			attributes[i] = new Attribute(
				org.bouncycastle.asn1.pkcs.Attribute.getInstance(set.getObjectAt(i)));
		return attributes;
	}

	/**
	 * @return The signature value.
	 */
	public byte[] getEncryptedDigest()
	{
		return info.getEncryptedDigest().getOctets();
	}

	/**
	 * @return A dump of the signer info.
	 */
	public String toString()
	{
		return ASN1Dump.dumpAsString(info);
	}
}
