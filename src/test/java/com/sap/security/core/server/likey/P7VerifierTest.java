/*
 * Checks P7Verifier.verify with the sample signature: the unchanged sample text verifies, while
 * the text with EP5 replaced by EP6 makes verify throw, naming the digest mismatch, instead of
 * returning false.
 */
package com.sap.security.core.server.likey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class P7VerifierTest
{
	private LogAndTrace lat = new LicenseKeyTest.Recorder();

	@Test
	public void sampleIsVerified() throws Exception
	{
		assertTrue(P7Verifier.verify(LicenseKeyTest.SAMPLE_SIGNATURE.getBytes(),
			LicenseKeyTest.SAMPLE_TEXT, lat));
	}

	@Test
	public void changedTextIsRefused() throws Exception
	{
		try
		{
			P7Verifier.verify(LicenseKeyTest.SAMPLE_SIGNATURE.getBytes(),
				LicenseKeyTest.SAMPLE_TEXT.replace("EP5", "EP6"), lat);
			fail("changed text verified");
		}
		catch (Exception ex)
		{
			assertEquals("Message digest in authenticated attributes doesn't match.",
				ex.getMessage());
		}
	}
}
