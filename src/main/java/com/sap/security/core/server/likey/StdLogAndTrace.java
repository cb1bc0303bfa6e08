/*
 * Writes log messages to the standard streams, wrapped at 79 characters. Errors always go to
 * System.err, while traces go to System.out only when the debug flag is set. The flag is static,
 * and the constructor turns it on when the system property named by PROP_NAME equals "1"; once on,
 * it stays on for every instance.
 */
package com.sap.security.core.server.likey;

import java.io.PrintStream;

public class StdLogAndTrace implements LogAndTrace {
	private static boolean debug=false;
	private final static String PROP_NAME="com.sap.security.core.server.likey.debug";
	private final static int LINELENGTH=79;

	public StdLogAndTrace () {
		String debugProp=System.getProperty(PROP_NAME);
		if (debugProp!=null && debugProp.equals("1")) debug=true;
	}

	/**
	 * Example: nine copies of "123456789 " trim to 89 chars. The last space within reach is at
	 * index 79, so this prints 79 chars, then "123456789".
	 */
	static void formatAndPrint(PrintStream ps, String msg) {
		int whiteSpacePos=0;
		msg=msg.trim();
		while (msg.length()>LINELENGTH) {
			whiteSpacePos=0;
			// Scans indices 0 to 79 and keeps the last whitespace found. charAt(79) exists because
			// the length exceeds 79.
			for (int i=0;i<=LINELENGTH;i++)
				if(Character.isWhitespace(msg.charAt(i)))
					whiteSpacePos=i;
			// The message is trimmed, so index 0 is never whitespace, and 0 means no break point
			// was found; the line is cut hard at 79 chars.
			if (whiteSpacePos==0) {
				ps.println(msg.substring(0,LINELENGTH));
				msg=msg.substring(LINELENGTH).trim();
			}
			else {
				ps.println(msg.substring(0,whiteSpacePos).trim());
				msg=msg.substring(whiteSpacePos+1).trim();
			}
		}
		// An empty or all-whitespace message prints nothing.
		if (msg.length()>0) ps.println(msg);
	}

	public void writeError(String msg) {
		formatAndPrint(System.err,msg);
	}

	public void writeTrace(String msg) {
		if (debug) formatAndPrint(System.out,msg);
	}

	/**
	 * Exercises the wrap boundaries: digit strings of 78 and 79 chars print as one line, while 80
	 * and 81 chars are cut hard at 79.
	 */
	public static void main (String[] args) {
		LogAndTrace lat=new StdLogAndTrace();
		lat.writeError("Hello, World!");
		String test="123456789 ";
		test=test+test+test+test+test+test+test+test;
		lat.writeError(test);
		test=test+"123456789 ";
		lat.writeError(test);
		test =    "1234567890";
		test = test+test+test+test+test+test+test+"12345678";
		lat.writeError(test);
		test = "1234567890";
		test = test+test+test+test+test+test+test+"123456789";
		lat.writeError(test);
		test = "1234567890";
		test = test+test+test+test+test+test+test+test;
		lat.writeError(test);
		test = test+"1";
		lat.writeError(test);
		test =    "This is almost a story. It has to be very very long because of the required "+
					"test. We already had quite a few shorter cases but never a case in which the " +
					"message spans more than two lines. And the class must work in this case,"+
					" too. Let's see whether it does...";
		lat.writeError(test);
	}
}
