// Stand-in for the IAIK crypto toolkit, which no registry here serves:
// only what P7Verifier calls, the work handed on to Bouncy Castle (bcprov)
// and the JDK.
package iaik.security.dsa;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

/**
 * DSA verification over a digest that is already computed, done by the
 * JDK's "NONEwithDSA". It verifies only: it signs nothing.
 */
public class RawDSA extends Signature
{
	private Signature dsa;

	/**
	 * Creates the signature object.
	 * @throws NoSuchAlgorithmException If the JDK offers no NONEwithDSA.
	 */
	public RawDSA() throws NoSuchAlgorithmException
	{
		super("RawDSA");
		dsa = Signature.getInstance("NONEwithDSA");
	}

	protected void engineInitVerify(PublicKey key) throws InvalidKeyException
	{
		dsa.initVerify(key);
	}

	protected void engineInitSign(PrivateKey key) throws InvalidKeyException
	{
		throw new InvalidKeyException("RawDSA verifies only.");
	}

	protected void engineUpdate(byte b) throws SignatureException
	{
		dsa.update(b);
	}

	protected void engineUpdate(byte[] b, int off, int len) throws SignatureException
	{
		dsa.update(b, off, len);
	}

	protected byte[] engineSign() throws SignatureException
	{
		throw new SignatureException("RawDSA verifies only.");
	}

	protected boolean engineVerify(byte[] signature) throws SignatureException
	{
		return dsa.verify(signature);
	}

	protected void engineSetParameter(String param, Object value)
	{
		throw new InvalidParameterException("RawDSA takes no parameters.");
	}

	protected Object engineGetParameter(String param)
	{
		throw new InvalidParameterException("RawDSA takes no parameters.");
	}
}
