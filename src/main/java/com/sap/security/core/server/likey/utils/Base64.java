package com.sap.security.core.server.likey.utils;

/**
 * Base64 encoding of binary data, as used for the fingerprints of license
 * keys.
 */
public class Base64
{
	/**
	 * Encodes binary data as standard Base64 text with padding.
	 * @param data The bytes to encode.
	 * @return The Base64 text.
	 */
	public static String encode(byte[] data)
	{
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
