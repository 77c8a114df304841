package com.wellelor.voiceback.beans;

/**
 * A server reply that carries only a message.
 */
public class SimpleMessageBean {
	private String message;

	public String getMessage() {
		return message;
	}
}
