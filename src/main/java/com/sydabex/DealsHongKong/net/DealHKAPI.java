/*
 * Builds and caches the Retrofit service for the deals API, with the Simple XML converter so
 * request and response bodies are handled as XML.
 */
package com.sydabex.DealsHongKong.net;

import retrofit.RestAdapter;
import retrofit.converter.SimpleXMLConverter;

/**
 * The deals server's XML API. The endpoint is the system property "dealhk.endpoint", or the live
 * server when it is not set.
 */
public class DealHKAPI {
	public static final String ENDPOINT_PROPERTY = "dealhk.endpoint";
	private static final String DEFAULT_ENDPOINT = "http://www.shop-offers.example/android/web-services/stage";

	private static DealHKService service;
	private static String serviceEndpoint;

	public static synchronized DealHKService getService() {
		String endpoint = System.getProperty(ENDPOINT_PROPERTY, DEFAULT_ENDPOINT);
		// The system property is read on every call, so changing it between calls makes the next
		// call build a new service for the new endpoint; otherwise the cached instance is
		// returned.
		if (service == null || !endpoint.equals(serviceEndpoint)) {
			RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(endpoint)
					.setConverter(new SimpleXMLConverter()).build();
			service = restAdapter.create(DealHKService.class);
			serviceEndpoint = endpoint;
		}
		return service;
	}
}
