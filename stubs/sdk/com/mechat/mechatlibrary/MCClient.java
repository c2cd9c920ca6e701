/*
 * Stand-in for the MeChat customer-chat SDK (com.mechat.mechatlibrary): there is no chat service here,
 * so starting a conversation opens nothing.
 */
package com.mechat.mechatlibrary;

public class MCClient {

	private static final MCClient instance = new MCClient();

	public static MCClient getInstance() {
		return instance;
	}

	public void startMCConversationActivity(MCOnlineConfig config) {
	}
}
