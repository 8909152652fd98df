package com.torsaria.pay;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES on request parameters with the key string the caller passes (its first eight bytes), the
 * cipher text in Base64: plain for encrypt/decrypt, URL-safe for the ForUrlSave forms and
 * line-wrapped for the ForPri forms.
 */
public class DesCipher {
	private final String key;

	public DesCipher(String key) {
		this.key = key;
	}

	private byte[] run(int mode, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher.doFinal(data);
	}

	private String encrypt(String text, int flags) throws Exception {
		return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes("UTF-8")), flags);
	}

	private String decrypt(String text, int flags) throws Exception {
		return new String(run(Cipher.DECRYPT_MODE, Base64.decode(text, flags)), "UTF-8");
	}

	public String encrypt(String text) throws Exception {
		return encrypt(text, Base64.NO_WRAP);
	}

	public String decrypt(String text) throws Exception {
		return decrypt(text, Base64.NO_WRAP);
	}

	public String encryptForUrlSave(String text) throws Exception {
		return encrypt(text, Base64.URL_SAFE | Base64.NO_WRAP);
	}

	public String decryptForUrlSave(String text) throws Exception {
		return decrypt(text, Base64.URL_SAFE | Base64.NO_WRAP);
	}

	public String encryptForPri(String text) throws Exception {
		return encrypt(text, Base64.DEFAULT);
	}

	public String decryptForPri(String text) throws Exception {
		return decrypt(text, Base64.DEFAULT);
	}
}
