// Stand-in for the IAIK crypto toolkit, which no registry here serves:
// only what P7Verifier calls, the work handed on to Bouncy Castle (bcprov)
// and the JDK.
package iaik.asn1.structures;

import iaik.asn1.SEQUENCE;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.util.ASN1Dump;

/**
 * An attribute (type and set of values).
 */
public class Attribute
{
	private org.bouncycastle.asn1.pkcs.Attribute attribute;

	/**
	 * @param attribute The decoded attribute.
	 */
	public Attribute(org.bouncycastle.asn1.pkcs.Attribute attribute)
	{
		this.attribute = attribute;
	}

	/**
	 * @return The attribute as the SEQUENCE of its type and its SET of values.
	 */
	public SEQUENCE toASN1Object()
	{
		return new SEQUENCE((ASN1Sequence) attribute.toASN1Primitive());
	}

	/**
	 * @return A dump of the attribute.
	 */
	public String toString()
	{
		return ASN1Dump.dumpAsString(attribute);
	}
}
