package com.quavaren.primemessage.util;

/**
 * Base64 encoding of binary data, as the password digest is carried in requests
 */
public class Base64
{
	/**
	 * This method converts the given bytes into Base64 text (standard alphabet, padded)
	 * @param raw - bytes to be encoded
	 * @return the Base64 representation of the bytes
	 */
	public static String byteArrayToBase64(byte[] raw)
	{
		return java.util.Base64.getEncoder().encodeToString(raw);
	}

	private Base64()
	{
	}
}
