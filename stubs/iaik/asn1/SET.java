// Stand-in for the IAIK crypto toolkit, which no registry here serves:
// only what P7Verifier calls, the work handed on to Bouncy Castle (bcprov)
// and the JDK.
package iaik.asn1;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERSet;

/**
 * An ASN.1 SET (OF).
 */
public class SET extends ASN1Object
{
	/**
	 * Creates an empty set.
	 */
	public SET()
	{
		super(new DERSet());
	}

	SET(ASN1Set set)
	{
		super(set);
	}

	/**
	 * Adds a component; the set stays in DER order.
	 * @param component The component to add.
	 */
	public void addComponent(ASN1Object component)
	{
		ASN1EncodableVector components = new ASN1EncodableVector();
		components.addAll(((ASN1Set) value).toArray());
		components.add(component.value);
		value = new DERSet(components);
	}

	/**
	 * @param i The index of the component.
	 * @return The component, in the class of its type.
	 */
	public ASN1Object getComponentAt(int i)
	{
		return create(((ASN1Set) value).getObjectAt(i));
	}
}
