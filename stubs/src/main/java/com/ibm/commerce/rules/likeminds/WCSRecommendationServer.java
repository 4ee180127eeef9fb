/*
 * Stand-in for the recommendation engine's interface (com.ibm.commerce.rules.likeminds): catalog
 * entries to recommend to the user of a request.
 */
package com.ibm.commerce.rules.likeminds;

import java.util.Vector;

import com.ibm.commerce.command.CommandContext;

/**
 * A recommendation server.
 */
public interface WCSRecommendationServer {

	/**
	 * Returns up to the given number of catalog entry ids (Long) to recommend, best first; the
	 * last two arguments narrow the candidates (null: no narrowing).
	 */
	Vector getRecommendations(CommandContext context, int maximum, Object candidates, Object exclusions);
}
