/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, turning the ciphertext
 * into text and back through ByteCodec. encrypt and decrypt both turn the key string into a
 * 16-byte key through toKeySpec and build the IV from the same literal, so decrypt only reverses
 * encrypt when given the same key string. Both methods catch every exception, print its stack
 * trace and return null. main runs one encrypt and decrypt round trip and prints the results.
 */
package com.fenbetor.ylzpayment.sdk.crypto;

import com.fenbetor.ylzpayment.sdk.util.ByteCodec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密
 */
public class AesCipher {

	/**
	 * 加密.
	 * 
	 * @param encryptKey 密钥
	 * @param cleartext 明文
	 * @return 密文, 失败时为 null
	 */
	public static String encrypt(String encryptKey, String cleartext) {
		String encryptedText = null;
		try {
			// Any key length gives a 16-byte AES key here, so a short key never makes init fail.
			SecretKeySpec keySpec = toKeySpec(encryptKey);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(
					"".getBytes()));
			// UTF-8 here matches the UTF-8 decoding in decrypt; a null cleartext throws inside the
			// try and yields null.
			byte[] encrypted = cipher.doFinal(cleartext.getBytes("UTF-8"));
			encryptedText = ByteCodec.encode(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
			encryptedText = null;
		}
		return encryptedText;
	}

	/**
	 * 秘钥, 截取或以 0 补齐到 16 字节.
	 * 
	 * @param password 密钥字符串
	 * @return AES 密钥
	 */
	private static SecretKeySpec toKeySpec(String password) {
		// getBytes() uses the platform default charset, unlike the UTF-8 used for the text itself.
		byte[] passwordBytes = password.getBytes();
		byte[] buffer = new byte[16];
		// Example: a 5-byte key fills buffer[0..4] and leaves bytes 5..15 at 0; a 20-byte key
		// keeps only its first 16 bytes.
		for (int i = 0; i < passwordBytes.length && i < buffer.length; i++) {
			buffer[i] = passwordBytes[i];
		}
		SecretKeySpec keySpec = new SecretKeySpec(buffer, "AES");
		return keySpec;
	}

	public static void main(String[] args) {
		String content = "";
		for (int i = 0; i < 2; i++) {
			// Each pass doubles content, so two passes give four copies of the starting text.
			content = content + content;
		}
		System.out.println("" + "");
		String encryptKey = "";
		String encryptedText = encrypt(encryptKey, content);
		String clearText = decrypt(encryptKey, encryptedText);
		System.out.println("" + "");
		System.out.println("" + content.getBytes().length);
		System.out.println("" + content.length());
		System.out.println("" + encryptedText.length());
		System.out.println("" + content);
		System.out.println("" + clearText);
	}

	/**
	 * 解密.
	 * 
	 * @param key 密钥
	 * @param encrypted 密文
	 * @return 明文, 失败时为 null
	 */
	public static String decrypt(String key, String encrypted) {
		String clearText = null;
		try {
			SecretKeySpec keySpec = toKeySpec(key);
			// Text that ByteCodec cannot decode throws here and the method returns null.
			byte[] encryptedBytes = ByteCodec.decode(encrypted);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(
					"".getBytes()));
			// A wrong key or damaged ciphertext usually fails the padding check here and ends in
			// the catch.
			byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
			clearText = new String(decryptedBytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			clearText = null;
		}
		return clearText;
	}
}
