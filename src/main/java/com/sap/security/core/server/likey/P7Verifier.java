/*
 * Checks a base64 PKCS#7 signed-data license key against a separately supplied signed text, using
 * the IAIK provider and a DSA public key taken from a certificate held as a string constant.
 * verify registers the provider once, then decodes the key. It requires that the key holds no
 * certificates and has exactly one signer with a fixed issuer serial number and DN, the fixed
 * signature algorithm OID and SHA-1. It then matches the text's SHA-1 against the third
 * authenticated attribute and checks the DSA signature over the DER-encoded attributes. Each
 * failed check throws, and progress is traced through the LogAndTrace passed in.
 */
package com.sap.security.core.server.likey;

import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.SEQUENCE;
import iaik.asn1.SET;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;
import iaik.pkcs.PKCSParsingException;
import iaik.pkcs.pkcs7.ContentInfo;
import iaik.pkcs.pkcs7.IssuerAndSerialNumber;
import iaik.pkcs.pkcs7.SignedData;
import iaik.pkcs.pkcs7.SignerInfo;
import iaik.security.provider.IAIK;
import iaik.utils.Base64Exception;
import iaik.utils.CryptoUtils;
import iaik.x509.X509Certificate;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;

public class P7Verifier
{
	/**
	 * Base64 text of the certificate whose public key checks every signature; it is parsed anew on
	 * each verify call.
	 */
	private static String  sapRootCert="MIIDJTCCAuSgAwIBAgICAaEwCQYHKoZIzjgEAzBSMQswCQYDVQQGEwJERTEcMBoGA1UEChMTbXlTQVAuY29tIFdvcmtwbGFjZTElMCMGA1UEAxMcbXlTQVAuY29tIFdvcmtwbGFjZSBDQSAoZHNhKTAeFw0wMDAxMDExMjAwMDBaFw0xMDAxMzExMjAwMDBaMEExCzAJBgNVBAYTAkRFMSQwIgYDVQQKExtTQVAgVHJ1c3QgQ29tbXVuaXR5IExpY2Vuc2UxDDAKBgNVBAMTA0xBUzCCAbYwggErBgcqhkjOOAQBMIIBHgKBgQD/8e1jxtAF9jpjgWHKJ9uYejDcW5rEsRW9teKPbxINreTHGqOMoUFUj7TQBK1w2hBhceTR2q6t/x0C6R+EwjH5ZXhZC5481khx99KFWVhlgegCyIcS01Qv1aNsf0hJvbHhhbERGODwPIvxF6AMK+xZPbu5ny389h6fOrNGSeqhbwIVAKRdd4hnXeSDkFacddVJf0Q8JYofAoGAOADyl+TiOp1gh5Vi/wg2AgzJkG6RLuFB+Q5E9rBcvKzp6vtB7YPxhAiRkg/EX40bxNgNgBVm2U7hnxf5YqTXjwHt6XpmFq573IaeTsXZBs7EOvGXOecbvxWafDGUhdVn5WnjxiCuzD8A8qlKXuqsGG4WuD8WOljHbo815HhfAwUDgYQAAoGAX+/oYbVFvImGQrRIt72/B/BsdV8UGCb6blIQr5EcrEkflxMSlaiWcVAdxu03LEH+IC+dg2bUdC9FkMgjz7pk9jTVByaH3/awIG9ebvt37yWqEibs33Ih1xTufYo4AAMo1cw8T6bcsxE0QWE/3E1Ejz8wa1327fHBVscamLhVbrujXTBbMAwGA1UdEwEB/wQCMAAwCwYDVR0PBAQDAgTwMB0GA1UdDgQWBBRpOegSX7ylr75r7GcvPvErPhC0zjAfBgNVHSMEGDAWgBSfgt+EduVRM5oI0Te9zV0GKf+o0TAJBgcqhkjOOAQDAzAAMC0CFDRDEPBcF+20KuDB0EpKY19bI/m4AhUAjTOOVvQwVWSHqEuHWRLDyHTnV2s=";
	private static BigInteger sapCertSerNumber=new BigInteger("417");
	/**
	 * The DN is compared as a whole string against the library's toString form, so any difference
	 * in spacing or attribute order fails the issuer check.
	 */
	private static String sapCertIssuer="CN=mySAP.com Workplace CA (dsa),O=mySAP.com Workplace,C=DE";
	/**
	 * Shared by all callers; it is set before registration runs, so every later verify call skips
	 * addProvider.
	 */
	private static boolean providerAdded=false;
    /**
     * Loaded lazily through classForName and cached for later lookups.
     */
    static Class iaikProviderClass;

	/**
	 * Registers the IAIK provider at most once per class load.
	 */
	private static void addProvider(LogAndTrace lat) throws Exception {
		if (providerAdded) return;
		lat.writeTrace("Compiled with IAIK version 3.01, "
                    + "running with " + new iaik.security.provider.IAIK());
		providerAdded = true;
		// use addAsJDK14Provider if this IAIK version offers it, otherwise fall back to addAsProvider
		try {
			if (iaikProviderClass==null) iaikProviderClass=classForName("iaik.security.provider.IAIK");
			// A null parameter-type array selects the no-argument overload, and invoke(null) works
			// because the method is static.
			java.lang.reflect.Method addProvider = iaikProviderClass.getMethod("addAsJDK14Provider", null);
			addProvider.invoke(null);
			lat.writeTrace("addAsJDK14Provider () called dynamically.");
		} catch (NoSuchMethodException e) {
			// Reached only when the provider class has no addAsJDK14Provider method.
			IAIK.addAsProvider();
			lat.writeTrace("addAsProvider () called.");
		}
	}

	/**
	 * Returns true or throws, and never returns false, because a failed DSA check raises
	 * SignatureException.
	 */
	public static boolean verify(byte[] licensekey, String signedtext, LogAndTrace lat) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException, CertificateExpiredException, CertificateNotYetValidException, CodingException, PKCSParsingException, Base64Exception, IOException, Exception {
		addProvider(lat);

		// The whole key is base64-decoded before DER parsing.
		java.io.ByteArrayInputStream bais=new java.io.ByteArrayInputStream(iaik.utils.Util.Base64Decode(licensekey));
		ContentInfo ci=new ContentInfo(bais);
		if (!ci.getContentType().equals(iaik.asn1.ObjectID.pkcs7_signedData)) throw new Exception("LicenseKey expected as signature (got "+ci.getContentType()+")");
		AlgorithmID[] algIDs={AlgorithmID.sha1,AlgorithmID.md5};
		// The text is passed in as the content, with SHA-1 and MD5 as the digest algorithms.
		// decode then fills in signers and attributes from the key.
		SignedData signedData=new iaik.pkcs.pkcs7.SignedData(signedtext.getBytes (), algIDs);
		try {
		  signedData.decode(ci.getContentInputStream());
		} catch (IOException ioe){}

        // Debugging code
		lat.writeTrace("--- SignedData Object ---");
		lat.writeTrace(signedData.toString());

		// Get the certificates
		X509Certificate[] certs = signedData.getCertificates();
		lat.writeTrace("--- Certificates ---");
		if (null != certs){
	   		for (int i = 0; i < certs.length; i++){
				lat.writeTrace(certs[i].toString());
		   }
		}
		// The key must rely on the built-in certificate, so any embedded certificate is rejected.
		if ((null != certs) && (certs.length != 0))
			throw new Exception("No certificates expected within license key (found "+certs.length+").");

		// Get SignerInfos
		SignerInfo[] signers = signedData.getSignerInfos();
		lat.writeTrace("--- Signers ---");
		if (null != signers) {
			for (int i = 0; i < signers.length; i++){
				lat.writeTrace("--- Start Signer ["+i+"] ---");
				lat.writeTrace(signers[i].toString());
				lat.writeTrace("--- End Signer ["+i+"] ---");
			}
		}
		// Exactly one signer entry is accepted.
		if (1!=signers.length) throw new Exception("Only one signer allowed. Contains: "+signers.length);
		SignerInfo signer = signers [ 0 ];

		// Check issuer
		IssuerAndSerialNumber isn = signer.getIssuerAndSerialNumber ();
		// The signer must name serial number 417 under the issuer DN above.
		if (!sapCertSerNumber.equals (isn.getSerialNumber ()))
			throw new Exception("Incorrect issuer (SN="+isn.getSerialNumber()+")");
		if (! sapCertIssuer.equals (isn.getIssuer ().toString ()))
			throw new Exception("Incorrect issuer (DN="+isn.getIssuer()+")");

		// Check algorithms
		AlgorithmID en_algID = signer.getDigestEncryptionAlgorithm();
		String al_ID = en_algID.getAlgorithm().getID();
		String al_name = en_algID.getName();
		lat.writeTrace("Algorithm-ID = \"" + al_ID + "\", Name = \"" + al_name + "\"");
		// Only this one digest-encryption OID is accepted, which matches the raw DSA verifier used
		// below.
		if (!al_ID.equals("1.2.840.10040.4.3"))
			throw new Exception("Incorrect signature algorithm (\"" + al_ID + "\"/\"" + al_name + "\")");

		AlgorithmID md_algID = signer.getDigestAlgorithm();
		String mdString = md_algID.getName();
		lat.writeTrace("Message Digest is \"" + mdString + "\"");
		// Compared by OID rather than by name, so naming variants of SHA-1 still pass.
		if (!AlgorithmID.sha1.getAlgorithm().getID().equals(md_algID.getAlgorithm().getID()))
			throw new Exception("Incorrect digest algorithm (\"" + md_algID.getAlgorithm().getID() + "\"/\"" + mdString + "\")");

		// calculate message digest
		MessageDigest md=MessageDigest.getInstance(mdString);
		// Uses the same default-charset bytes of the text as were handed to SignedData.
		md.update(signedtext.getBytes());
		byte[] digest_data = md.digest();

        Attribute[] attr=signer.getAuthenticatedAttributes ();
		// Exactly three attributes are required, because the message digest is read by position
		// from the third.
		if (attr.length!=3)
			throw new Exception("Incorrect number of attributes ("+attr.length+")");
		// An attribute encodes as SEQUENCE {type, SET {values}}. Component 1 is the value set, and
		// its first element is the octet string holding the digest.
		SEQUENCE msDigest=(SEQUENCE) attr[2].toASN1Object();
		OCTET_STRING osDigest=(OCTET_STRING)((SET)msDigest.getComponentAt(1)).getComponentAt(0);
		if (!CryptoUtils.equalsBlock(osDigest.getWholeValue (),digest_data))
			throw new Exception("Message digest in authenticated attributes doesn't match.");

		// With three attributes guaranteed above, this branch always runs. The signature covers
		// this DER SET encoding of the attributes, not the text itself.
		if ((null != attr) && (attr.length > 0)) {
			SET set = new SET ();
			for (int i = 0; i < attr.length; i++) {
				lat.writeTrace("attr [" + i + "] = " + attr [i]);
				set.addComponent (attr [i].toASN1Object ());
			}
			digest_data = DerCoder.encode (set);
		}

		// Reuses the SHA-1 instance for the hash of the attribute encoding.
		md.reset();
		md.update(digest_data);
		byte[] digest = md.digest();

		byte[] encrypt_digest = signer.getEncryptedDigest();

		X509Certificate signerCert = new X509Certificate(sapRootCert.getBytes());
		// RawDSA verifies an already computed hash, so the SHA-1 of the attributes is fed in
		// rather than the encoding itself.
		Signature dsa = new iaik.security.dsa.RawDSA ();

		dsa.initVerify(signerCert.getPublicKey());
		dsa.update(digest);
		boolean verify_ok=dsa.verify(encrypt_digest);
		lat.writeTrace(">>> DSA-Verify = "+verify_ok);
		if (!verify_ok) throw new SignatureException("DSA verify of signature failed.");

		return verify_ok;
	}

	/**
	 * Runs verify on a built-in sample key and text and prints the result.
	 */
	public static void main(String[] args) throws Exception {
			String likey="MIIBOwYJKoZIhvcNAQcCoIIBLDCCASgCAQExCzAJBgUrDgMCGgUAMAsGCSqGSIb3DQEHATGCAQcwggEDAgEBMFgwUjELMAkGA1UEBhMCREUxHDAaBgNVBAoTE215U0FQLmNvbSBXb3JrcGxhY2UxJTAjBgNVBAMTHG15U0FQLmNvbSBXb3JrcGxhY2UgQ0EgKGRzYSkCAgGhMAkGBSsOAwIaBQCgXTAYBgkqhkiG9w0BCQMxCwYJKoZIhvcNAQcBMBwGCSqGSIb3DQEJBTEPFw0wMjAxMTExMDIwMTJaMCMGCSqGSIb3DQEJBDEWBBS76hNeSO9rkhJu7BRUNGpZm+DQTDAJBgcqhkjOOAQDBC8wLQIUA7Z9UcnZ1DrwyeZf2m7El7de6usCFQCB0VAVa4ThCWBa/aksvm4vJVZHog==";
		String signedtext="EP5L0146807763Portal              2147483647999912310020110842";
		System.out.println(P7Verifier.verify(likey.getBytes(),signedtext,new StdLogAndTrace()));
	}

    /**
     * Same functionality like Class.forName (), but it throws a NoClassDefFoundError
     * instead of a ClassNotFoundException
     */
    static Class classForName (String name) {
        // Converts ClassNotFoundException into NoClassDefFoundError.
        try {
            return Class.forName (name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage  ());
        }
    }

}
