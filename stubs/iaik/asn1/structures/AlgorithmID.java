// Stand-in for the IAIK crypto toolkit, which no registry here serves:
// only what P7Verifier calls, the work handed on to Bouncy Castle (bcprov)
// and the JDK.
package iaik.asn1.structures;

import iaik.asn1.ObjectID;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/**
 * An algorithm identifier.
 */
public class AlgorithmID
{
	/**
	 * The SHA-1 message digest.
	 */
	public static final AlgorithmID sha1 = new AlgorithmID("1.3.14.3.2.26", "SHA-1");

	/**
	 * The MD5 message digest.
	 */
	public static final AlgorithmID md5 = new AlgorithmID("1.2.840.113549.2.5", "MD5");

	private ObjectID algorithm;
	private String name;

	private AlgorithmID(String id, String name)
	{
		this.algorithm = new ObjectID(id);
		this.name = name;
	}

	/**
	 * @param identifier The decoded identifier; a known digest gets its
	 * name, any other algorithm its dotted ID as name.
	 */
	public AlgorithmID(AlgorithmIdentifier identifier)
	{
		this.algorithm = new ObjectID(identifier.getAlgorithm().getId());
		this.name = algorithm.getID();
		if (algorithm.equals(sha1.algorithm))
			this.name = sha1.name;
		else if (algorithm.equals(md5.algorithm))
			this.name = md5.name;
	}

	/**
	 * @return The object identifier of the algorithm.
	 */
	public ObjectID getAlgorithm()
	{
		return algorithm;
	}

	/**
	 * @return The name of the algorithm, for a digest one that
	 * MessageDigest.getInstance takes.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return The name of the algorithm.
	 */
	public String toString()
	{
		return name;
	}
}
