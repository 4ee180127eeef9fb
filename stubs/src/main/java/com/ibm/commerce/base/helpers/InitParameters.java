/*
 * Stand-in for the commerce server's initialization parameters (com.ibm.commerce.base.helpers):
 * the registries the server built at start-up. The code uses the alternative-language registry.
 */
package com.ibm.commerce.base.helpers;

import com.ibm.commerce.registry.AlternativeLanguageRegistry;

/**
 * The server's start-up parameters.
 */
public class InitParameters {

	private static final InitParameters SINGLETON = new InitParameters();

	private final AlternativeLanguageRegistry alternativeLanguageRegistry = new AlternativeLanguageRegistry();

	public static InitParameters singleton() {
		return SINGLETON;
	}

	public AlternativeLanguageRegistry getAlternativeLanguageRegistry() {
		return alternativeLanguageRegistry;
	}
}
