/*
 * Reads and writes passwords in the "{xor}" form that the configuration files store: the
 * password's UTF-8 bytes, each XORed with '_', in base64, after the prefix "{xor}". A value
 * without the prefix is not encoded, and decode returns null for it, so that callers can keep
 * such a value as it is.
 */
package com.ibm.wcp.runtime.util;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/**
 * Encodes and decodes stored passwords.
 */
public class PasswordUtil {

  private static final String XOR_PREFIX = "{xor}";
  private static final byte XOR_MASK = (byte) '_';

  /**
   * Returns the password in "{xor}" form, or null for a null password.
   */
  public static String encode(String password) {
    if (password == null) {
      return null;
    }
    try {
      byte[] bytes = password.getBytes("UTF-8");
      for (int i = 0; i < bytes.length; i++) {
        bytes[i] ^= XOR_MASK;
      }
      return XOR_PREFIX + Base64.getEncoder().encodeToString(bytes);
    } catch (UnsupportedEncodingException e) {
      return null;
    }
  }

  /**
   * Returns the password stored in "{xor}" form, or null if the value is null, has no "{xor}"
   * prefix or is not valid base64 after it.
   */
  public static String decode(String encodedPassword) {
    if (encodedPassword == null || !encodedPassword.startsWith(XOR_PREFIX)) {
      return null;
    }
    try {
      byte[] bytes = Base64.getDecoder().decode(encodedPassword.substring(XOR_PREFIX.length()).trim());
      for (int i = 0; i < bytes.length; i++) {
        bytes[i] ^= XOR_MASK;
      }
      return new String(bytes, "UTF-8");
    } catch (IllegalArgumentException e) {
      return null;
    } catch (UnsupportedEncodingException e) {
      return null;
    }
  }
}
