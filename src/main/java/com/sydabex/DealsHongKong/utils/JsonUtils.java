/*
 * Converts a Jackson JSON tree into an instance of the given class through one shared static
 * ObjectMapper, logging the result and rethrowing any IOException wrapped in an unchecked
 * RuntimeException.
 */
package com.sydabex.DealsHongKong.utils;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonUtils {

	private static final String TAG = "error";

	// Share the same object mapper by default
	private static ObjectMapper sObjectMapper = new ObjectMapper();

	public static <T> T parseJson(JsonNode node, Class<T> clazz) {
		try {
			// Conversion runs twice, once for this log line and again for the returned value.
			Log.e(TAG, String.valueOf(defaultMapper().treeToValue(node, clazz)));

			return defaultMapper().treeToValue(node, clazz);
		} catch (IOException e) {
			Log.e(TAG, "Failed to parse JSON entity " + clazz.getSimpleName(), e);
			throw new RuntimeException(e);
		}
	}

	public static ObjectMapper defaultMapper() {
		return sObjectMapper;
	}
}
