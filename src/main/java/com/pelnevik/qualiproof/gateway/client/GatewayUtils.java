package com.pelnevik.qualiproof.gateway.client;

/**
 * Collects some constants and static utility functions.
 */
public class GatewayUtils {
	// Fixed url of the live pig service.
	public final static String LIVE_SERVICE_URL = "http://live.example/pigrelease/services"; //$NON-NLS-1$
	
	// Fixed url of the test pig service to be used during development.
	public final static String TEST_SERVICE_URL = "http://test.example/pigrelease/services"; //$NON-NLS-1$
	
	// Url of the local pig service to be used during development.
	public final static String LOCAL_SERVICE_URL = "http://localhost:8080/pigrelease/services"; //$NON-NLS-1$
}
