// Stand-in for the IAIK crypto toolkit, which no registry here serves:
// only what P7Verifier calls, the work handed on to Bouncy Castle (bcprov)
// and the JDK.
package iaik.asn1;

import org.bouncycastle.asn1.ASN1Sequence;

/**
 * An ASN.1 SEQUENCE.
 */
public class SEQUENCE extends ASN1Object
{
	/**
	 * @param sequence The decoded sequence.
	 */
	public SEQUENCE(ASN1Sequence sequence)
	{
		super(sequence);
	}

	/**
	 * @param i The index of the component.
	 * @return The component, in the class of its type.
	 */
	public ASN1Object getComponentAt(int i)
	{
		return create(((ASN1Sequence) value).getObjectAt(i));
	}
}
