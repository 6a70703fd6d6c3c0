package com.cyrevan.adsdk;

import android.util.Base64;

/**
 * Encodes bytes for a report's query: URL-safe Base64 without wrapping, so
 * the value needs no escaping.
 */
public final class ByteEncoder {

	public static String encode(byte[] data, int offset, int length) {
		return Base64.encodeToString(data, offset, length, Base64.URL_SAFE | Base64.NO_WRAP);
	}
}
