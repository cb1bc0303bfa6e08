// Stand-in for the IAIK crypto toolkit, which no registry here serves:
// only what P7Verifier calls, the work handed on to Bouncy Castle (bcprov)
// and the JDK.
package iaik.asn1;

/**
 * An ASN.1 object identifier, equal to another by its dotted ID.
 */
public class ObjectID
{
	/**
	 * The content type of PKCS#7 signed data.
	 */
	public static final ObjectID pkcs7_signedData =
		new ObjectID("1.2.840.113549.1.7.2");

	private String id;

	/**
	 * @param id The dotted ID.
	 */
	public ObjectID(String id)
	{
		this.id = id;
	}

	/**
	 * @return The dotted ID.
	 */
	public String getID()
	{
		return id;
	}

	/**
	 * @return true if the other object is an ObjectID with the same ID.
	 */
	public boolean equals(Object other)
	{
		return other instanceof ObjectID && id.equals(((ObjectID) other).id);
	}

	/**
	 * @return The hash code of the ID.
	 */
	public int hashCode()
	{
		return id.hashCode();
	}

	/**
	 * @return The dotted ID.
	 */
	public String toString()
	{
		return id;
	}
}
