package com.sap.security.core.server.likey;

import java.text.SimpleDateFormat;

/**
 * Holds what the license key checks share.
 */
public class LicenseChecker
{
	/**
	 * The format of all dates in license keys: YYYYMMDD as defined in
	 * java.text.SimpleDateFormat. It is lenient, so that the begin date of
	 * eight zeroes ("valid at once") parses too.
	 */
	public static final SimpleDateFormat dateformatter =
		new SimpleDateFormat("yyyyMMdd");
}
