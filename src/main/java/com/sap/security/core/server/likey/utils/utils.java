package com.sap.security.core.server.likey.utils;

import com.sap.security.core.server.likey.LogAndTrace;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

/**
 * Helpers for reading and writing license key entries.
 */
public class utils
{
	//
	// The separator of the fields in a key or value string. No field holds
	// it: Base64 signatures hold "+", "/" and "=", products may hold blanks.
	//
	private static final char SEPARATOR = '|';

	/**
	 * Pads a string with blanks on the right.
	 * @param s The string to pad.
	 * @param length The length to pad to.
	 * @return The padded string; a longer string is returned unchanged.
	 */
	public static String fillup(String s, int length)
	{
		StringBuffer result = new StringBuffer(s);
		while (result.length() < length)
			result.append(' ');
		return result.toString();
	}

	/**
	 * Joins the fields of a key or value into one string.
	 * @param fields The fields (Strings).
	 * @param lat The LogAndTrace object to write errors to.
	 * @return The fields separated by "|", or null if a field is null or
	 * holds the separator.
	 */
	public static String createLiKeyString(Vector fields, LogAndTrace lat)
	{
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < fields.size(); i++)
		{
			String field = (String) fields.elementAt(i);
			if (field == null || field.indexOf(SEPARATOR) >= 0)
			{
				lat.writeError("Field "+i+" (\""+field+"\") can't be written "+
					"into a license key entry.");
				return null;
			}
			if (i > 0)
				result.append(SEPARATOR);
			result.append(field);
		}
		return result.toString();
	}

	/**
	 * Splits a key or value string into its fields.
	 * @param s The string written by createLiKeyString.
	 * @param lat The LogAndTrace object to write traces to.
	 * @return The fields as a Vector of Strings, empty fields kept.
	 */
	public static Vector parseLiKeyString(String s, LogAndTrace lat)
	{
		Vector fields = new Vector();
		int start = 0;
		int end;
		while ((end = s.indexOf(SEPARATOR, start)) >= 0)
		{
			fields.addElement(s.substring(start, end));
			start = end + 1;
		}
		fields.addElement(s.substring(start));
		lat.writeTrace("Read "+fields.size()+" fields from \""+s+"\".");
		return fields;
	}

	/**
	 * Writes a throwable out as an error.
	 * @param ex The throwable.
	 * @param lat The LogAndTrace object to write to.
	 * @param withStackTrace Whether its stack trace follows.
	 */
	public static void logException(Throwable ex, LogAndTrace lat,
		boolean withStackTrace)
	{
		lat.writeError(ex.toString());
		if (withStackTrace)
		{
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			lat.writeError(sw.toString());
		}
	}
}
