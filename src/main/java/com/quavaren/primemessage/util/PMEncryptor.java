/*
 * Hashes a string with a message digest over its UTF-8 bytes and returns the digest as text via
 * Base64.byteArrayToBase64.
 */
package com.quavaren.primemessage.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PMEncryptor 
{
	public static final String sENCRYPTION_ALGORITHM = "SHA";
	public static final String sENCODING = "UTF-8";

	/**
	 * Synchronized on the class, so callers run one at a time, though each call gets its own
	 * MessageDigest.
	 */
	public static synchronized String encrypt(String plaintext) 
	{
		MessageDigest md = null;
		try
		{
			md = MessageDigest.getInstance(sENCRYPTION_ALGORITHM);
		}
		catch (NoSuchAlgorithmException ex)
		{
			// ignore
		}
		try 
		{
			md.update(plaintext.getBytes(sENCODING));
		} 
		catch (UnsupportedEncodingException ex)
		{
			// ignore
		}
		byte raw[] = md.digest();
		return Base64.byteArrayToBase64(raw);
	}

	/**
	 * Private, so the class is used only through its static members.
	 */
	private PMEncryptor()
	{
	}
}
