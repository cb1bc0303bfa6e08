// Stand-in for the IAIK crypto toolkit, which no registry here serves:
// only what P7Verifier calls, the work handed on to Bouncy Castle (bcprov)
// and the JDK.
package iaik.pkcs.pkcs7;

import iaik.asn1.ObjectID;
import iaik.pkcs.PKCSParsingException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * A PKCS#7 ContentInfo: a content type and its content.
 */
public class ContentInfo
{
	private org.bouncycastle.asn1.pkcs.ContentInfo info;

	/**
	 * Parses a ContentInfo.
	 * @param is The DER encoding.
	 * @throws IOException If it can't be read.
	 * @throws PKCSParsingException If it is no ContentInfo.
	 */
	public ContentInfo(InputStream is) throws IOException, PKCSParsingException
	{
		ASN1Primitive primitive = new ASN1InputStream(is).readObject();
		try
		{
			info = org.bouncycastle.asn1.pkcs.ContentInfo.getInstance(primitive);
		}
		catch (IllegalArgumentException ex)
		{
			throw new PKCSParsingException("No ContentInfo: "+ex.getMessage());
		}
		if (info == null || info.getContent() == null)
			throw new PKCSParsingException("No ContentInfo with content.");
	}

	/**
	 * @return The content type.
	 */
	public ObjectID getContentType()
	{
		return new ObjectID(info.getContentType().getId());
	}

	/**
	 * @return A stream of the DER encoding of the content.
	 * @throws IOException If it can't be encoded.
	 */
	public InputStream getContentInputStream() throws IOException
	{
		return new ByteArrayInputStream(info.getContent().toASN1Primitive().getEncoded());
	}
}
