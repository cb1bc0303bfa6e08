/*
 * Checks the line wrapping of StdLogAndTrace.formatAndPrint, whose output print captures in memory
 * and splits into lines.
 */
package com.sap.security.core.server.likey;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class StdLogAndTraceTest
{
	private String[] print(String msg)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StdLogAndTrace.formatAndPrint(new PrintStream(out, true), msg);
		return out.toString().split(System.lineSeparator());
	}

	@Test
	public void longMessageIsBrokenAtBlanks()
	{
		String words = "123456789 123456789 123456789 123456789 ";
		// Two 40-character word groups trimmed give 79 characters, so " last" no longer fits and
		// goes on a line of its own.
		String line = (words + words).trim();
		assertArrayEquals(new String[] {line, "last"}, print(line + " last"));
	}

	@Test
	public void runWithoutBlanksIsCut()
	{
		String digits = "1234567890123456789012345678901234567890";
		String run = digits + digits;
		// An 80-character run with no blank is cut after 79, leaving its final "0" alone on the
		// next line.
		assertArrayEquals(new String[] {run.substring(0, 79), "0"}, print(run));
	}
}
