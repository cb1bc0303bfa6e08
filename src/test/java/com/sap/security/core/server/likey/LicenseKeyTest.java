/*
 * Tests LicenseKey against the one signed sample entry and against variants of it that are
 * unsigned, altered or badly formed. The key helper builds every variant from the same system ID,
 * hardware key, product and last field, varying only the installation number, limit, dates, type
 * and signature. A Recorder collects the error messages the library writes, so tests can count
 * them, and each failing call is followed by a read of getCheckReason.
 */
package com.sap.security.core.server.likey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class LicenseKeyTest
{
	//
	// The signed sample of P7Verifier.main: the one key that may pass.
	//
	static final String SAMPLE_SIGNATURE = "MIIBOwYJKoZIhvcNAQcCoIIBLDCCASgCAQExCzAJBgUrDgMCGgUAMAsGCSqGSIb3DQEHATGCAQcwggEDAgEBMFgwUjELMAkGA1UEBhMCREUxHDAaBgNVBAoTE215U0FQLmNvbSBXb3JrcGxhY2UxJTAjBgNVBAMTHG15U0FQLmNvbSBXb3JrcGxhY2UgQ0EgKGRzYSkCAgGhMAkGBSsOAwIaBQCgXTAYBgkqhkiG9w0BCQMxCwYJKoZIhvcNAQcBMBwGCSqGSIb3DQEJBTEPFw0wMjAxMTExMDIwMTJaMCMGCSqGSIb3DQEJBDEWBBS76hNeSO9rkhJu7BRUNGpZm+DQTDAJBgcqhkjOOAQDBC8wLQIUA7Z9UcnZ1DrwyeZf2m7El7de6usCFQCB0VAVa4ThCWBa/aksvm4vJVZHog==";
	/**
	 * The text the sample signature was made over; P7VerifierTest verifies the signature against
	 * it.
	 */
	static final String SAMPLE_TEXT = "EP5L0146807763Portal              2147483647999912310020110842";

	//
	// Keeps what the library writes, for the tests to look at.
	//
	static class Recorder implements LogAndTrace
	{
		/**
		 * Only errors are kept: writeTrace drops its message, so errors.size() counts error
		 * messages alone.
		 */
		Vector errors = new Vector();

		public void writeError(String message)
		{
			errors.addElement(message);
		}

		public void writeTrace(String message)
		{
		}
	}

	/**
	 * JUnit 4 creates a new instance for each test method, so every test starts with an empty
	 * Recorder and error counts never carry over between tests.
	 */
	private Recorder lat = new Recorder();

	private LicenseKey key(String installNo, String limit, String begin,
		String end, String type, String signature)
	{
		return new LicenseKey("EP5", "L0146807763", "Portal", limit, begin,
			end, type, signature, installNo, "000000000000000001", lat);
	}

	private LicenseKey sample()
	{
		return key("0020110842", "2147483647", "00000000", "99991231", "P",
			SAMPLE_SIGNATURE);
	}

	@Test
	public void signedSamplePassesAllChecks()
	{
		LicenseKey sample = sample();
		assertTrue(sample.preCheck("EP5", "L0146807763"));
		assertTrue(sample.check());
		assertTrue(sample.check("Portal"));
		assertTrue(sample.check("Portal", 5));
		// After passing checks the reason is the empty string, not null.
		assertEquals("", sample.getCheckReason());
		assertFalse(sample.check("Other"));
	}

	@Test
	public void preCheckRefusals()
	{
		LicenseKey sample = sample();
		assertFalse(sample.preCheck("EP6", "L0146807763"));
		assertEquals("Wrong system ID", sample.getCheckReason());
		// Each failing preCheck replaces the previous reason.
		assertFalse(sample.preCheck("EP5", "L0146807764"));
		assertEquals("Wrong hardware key", sample.getCheckReason());

		// Nine characters, one short of the ten that preCheck demands.
		LicenseKey shortInstallNo = key("002011084", "2147483647", "00000000",
			"99991231", "P", SAMPLE_SIGNATURE);
		assertFalse(shortInstallNo.preCheck("EP5", "L0146807763"));
		assertEquals("Installation number not 10 chars long",
			shortInstallNo.getCheckReason());

		// Only the end date moves, by one day, yet the signature no longer verifies.
		LicenseKey otherEnd = key("0020110842", "2147483647", "00000000",
			"99991230", "P", SAMPLE_SIGNATURE);
		assertFalse(otherEnd.preCheck("EP5", "L0146807763"));
		assertEquals("Signature not verified", otherEnd.getCheckReason());

		// A type of T with an invented signature is refused by preCheck too.
		LicenseKey temporary = key("0020110842", "2147483647", "00000000",
			"99991231", "T", "AAAAAAAAAAAAAAAAAAAAAA==");
		assertFalse(temporary.preCheck("EP5", "L0146807763"));
		assertEquals("Signature not verified", temporary.getCheckReason());
	}

	@Test
	public void checkRefusesOutsideValidity()
	{
		// These keys have empty signatures and skip preCheck; check still reports the date reason,
		// so the dates alone decide here.
		LicenseKey expired = key("0020110842", "2147483647", "00000000",
			"20000101", "T", "");
		assertFalse(expired.check());
		assertEquals("Expired", expired.getCheckReason());
		assertFalse(expired.check("Portal"));

		LicenseKey notYet = key("0020110842", "2147483647", "99990101",
			"99991231", "T", "");
		assertFalse(notYet.check());
		assertEquals("Not valid yet", notYet.getCheckReason());
	}

	@Test
	public void checkRefusesBeyondProductLimit()
	{
		// A limit of 3 refuses a count of 4, the one-argument check is refused for this key as
		// well, and a limit of 0 refuses even a count of 1.
		LicenseKey limited = key("0020110842", "3", "00000000", "99991231",
			"T", "");
		assertFalse(limited.check("Portal", 4));
		assertFalse(limited.check("Portal"));
		LicenseKey none = key("0020110842", "0", "00000000", "99991231", "T", "");
		assertFalse(none.check("Portal", 1));
	}

	@Test
	public void entryWrittenIsReadBack()
	{
		LicenseKey sample = sample();
		// Writes the sample as an LK key and value, reads them back and expects the same toString,
		// a passing preCheck and no errors written.
		LicenseKey read = new LicenseKey(sample.createKey("LK"),
			sample.createValue("LK"), lat);
		assertEquals(sample.toString(), read.toString());
		assertTrue(read.preCheck("EP5", "L0146807763"));
		assertTrue(lat.errors.isEmpty());
	}

	@Test
	public void malformedEntriesWriteErrors()
	{
		// The LK value has six fields and the LC value seven; each construction adds exactly one
		// error, giving counts of 1 and then 2.
		new LicenseKey("LK|EP5|L0146807763|Portal",
			"2147483647|P|sig|0020110842|00000000|99991231", lat);
		assertEquals(1, lat.errors.size());
		new LicenseKey("LC|EP5|L0146807763|Portal",
			"2147483647|P|sig|0020110842|00000000|99991231|000000000000000001", lat);
		assertEquals(2, lat.errors.size());
	}

	@Test
	public void lastCheckEntry()
	{
		LicenseKey sample = sample();
		// The LC value starts with the date set here, and the unknown type XX yields null from
		// both createKey and createValue, each writing one error.
		sample.setLastSuccessfulCheck("20261217");
		assertEquals("LC|EP5|L0146807763|Portal", sample.createKey("LC"));
		assertTrue(sample.createValue("LC").startsWith("20261217|"));
		assertNull(sample.createKey("XX"));
		assertNull(sample.createValue("XX"));
		assertEquals(2, lat.errors.size());
	}
}
