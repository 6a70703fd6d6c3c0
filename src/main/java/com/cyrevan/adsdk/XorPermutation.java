package com.cyrevan.adsdk;

/**
 * Xors an 8-char block with a key and permutes the result by a fixed index
 * order.
 * 
 * The key is taken from every 32nd char of the constructor input, read as a
 * 16-digit hex string.
 * 
 * 
 */
public class XorPermutation {
	public int[] order = new int[] { 5, 0, 7, 2, 6, 1, 4, 3 };
	public char[] key;

	/**
	 * Construct new XorPermutation
	 * 
	 * @param sKey
	 *            permutation key source
	 */
	public XorPermutation(char[] sKey) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 256; ++i) {
			if (i > 0 && i % 32 == 0) {
				sb.append(sKey[i]);
			}
		}
		key = hexToChars(sb.toString());
	}

	/**
	 * Permute a char[8] into another char[8] or error
	 * 
	 * @param bOne
	 *            input char[8]
	 * @return null if error occurred, otherwise permutated char[8]
	 */
	public final char[] permute(char[] bOne) {
		if (bOne.length != 8) {
			return null;
		}

		char[] bRet = new char[8];

		for (int i = 0; i < 8; ++i) {
			bRet[order[i]] = (char) (bOne[i] ^ key[i]);
		}

		return bRet;
	}

	/**
	 * Convert a char array to long value, first char being the most
	 * significant byte
	 * 
	 * @param bRet
	 *            input char[8]
	 */
	public static long packLong(char[] bRet) {
		long lRet = 0;

		for (int i = 0; i < 8; ++i) {
			lRet += ((long) bRet[7 - i]) << i * 8;
		}

		return lRet;
	}

	/**
	 * Convert a hex string to char array
	 * 
	 * @param input
	 *            input hex string
	 */
	public static char[] hexToChars(String input) {
		char chars[] = new char[8];

		if (input.length() != 16)
			return chars;

		String temp;
		for (int i = 0; i < 16; i += 2) {
			temp = input.substring(i, i + 2);
			chars[i / 2] = (char) (Integer.valueOf(temp, 16).intValue() & 0xff);
		}

		return chars;
	}
}
