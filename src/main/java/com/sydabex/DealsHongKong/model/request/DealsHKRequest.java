/*
 * Base class that turns each request object into a map of its properties with string keys, using
 * Jackson, so subclasses only need to declare their fields.
 */
package com.sydabex.DealsHongKong.model.request;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sydabex.DealsHongKong.utils.JsonUtils;

import java.io.Serializable;
import java.util.Map;

public abstract class DealsHKRequest implements Serializable {

	private String deviceId;

	protected DealsHKRequest() {
	}

	/**
	 * convertValue serializes this object with the shared mapper and reads the result back as a
	 * map, so each property name becomes a key. The anonymous TypeReference keeps the generic
	 * type. Scalars are turned into strings, so a FavoriteRequest with userId 5 gives the entry
	 * "userId" to "5".
	 */
	public Map<String, String> toFieldMap() {
		ObjectMapper objectMapper = JsonUtils.defaultMapper();
		Map<String, String> map = objectMapper.convertValue(this,
				new TypeReference<Map<String, String>>() {
				});
		return map;
	}
}
