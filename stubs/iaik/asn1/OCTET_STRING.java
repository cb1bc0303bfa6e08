// Stand-in for the IAIK crypto toolkit, which no registry here serves:
// only what P7Verifier calls, the work handed on to Bouncy Castle (bcprov)
// and the JDK.
package iaik.asn1;

import org.bouncycastle.asn1.ASN1OctetString;

/**
 * An ASN.1 OCTET STRING.
 */
public class OCTET_STRING extends ASN1Object
{
	OCTET_STRING(ASN1OctetString octets)
	{
		super(octets);
	}

	/**
	 * @return The octets.
	 */
	public byte[] getWholeValue()
	{
		return ((ASN1OctetString) value).getOctets();
	}
}
