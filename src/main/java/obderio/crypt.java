/*
 * Decodes basic Base64 with java.util.Base64; malformed text throws IllegalArgumentException
 * instead of returning bytes.
 */
package obderio;

import java.util.Base64;

public class crypt {

	// bilder lagras som Base64-text, t ex i Pics, och blir bytes för new ImageIcon(byte[])
	public static byte[] convertStringToBinary(String s) {
		return Base64.getDecoder().decode(s);
	}
}
