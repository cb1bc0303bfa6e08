// Stand-in for the IAIK crypto toolkit, which no registry here serves:
// only what P7Verifier calls, the work handed on to Bouncy Castle (bcprov)
// and the JDK.
package iaik.asn1;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.util.ASN1Dump;

/**
 * An ASN.1 value, held as a Bouncy Castle primitive.
 */
public class ASN1Object
{
	ASN1Primitive value;

	ASN1Object(ASN1Primitive value)
	{
		this.value = value;
	}

	//
	// Wraps a decoded value in the class of its type.
	//
	static ASN1Object create(ASN1Encodable encodable)
	{
		ASN1Primitive primitive = encodable.toASN1Primitive();
		if (primitive instanceof ASN1Sequence)
			return new SEQUENCE((ASN1Sequence) primitive);
		if (primitive instanceof ASN1Set)
			return new SET((ASN1Set) primitive);
		if (primitive instanceof ASN1OctetString)
			return new OCTET_STRING((ASN1OctetString) primitive);
		return new ASN1Object(primitive);
	}

	/**
	 * @return A dump of the value.
	 */
	public String toString()
	{
		return ASN1Dump.dumpAsString(value);
	}
}
