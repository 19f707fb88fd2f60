package net.cyvenor.sdk;

/**
 * A failure of the offer wall SDK: a state not set yet, a missing resource or a server error.
 */
public class SdkException extends Exception {
	/**
	 * Carries only a message, with no cause attached.
	 */
	public SdkException(String message) {
		super(message);
	}
}
