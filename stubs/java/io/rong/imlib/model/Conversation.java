/*
 * Stand-in for Rong IM's io.rong.imlib.model.Conversation (the IM SDK is not served as a jar):
 * only the conversation type that the app names when it opens a chat.
 */
package io.rong.imlib.model;

public class Conversation {
	public enum ConversationType {
		PRIVATE("private");

		private final String name;

		ConversationType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
