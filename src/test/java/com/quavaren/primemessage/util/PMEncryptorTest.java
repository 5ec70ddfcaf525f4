package com.quavaren.primemessage.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Checks the password digest that the request carries.
 */
public class PMEncryptorTest {

    @Test
    public void encryptGivesSha1DigestInBase64() {
        assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=", PMEncryptor.encrypt("abc"));
    }
}
