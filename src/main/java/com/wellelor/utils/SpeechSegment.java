package com.wellelor.utils;

/**
 * A run of text for one engine: type 1 is English (Latin letters), type 0 the rest.
 */
public class SpeechSegment {
	private final int type;
	private final String text;

	public SpeechSegment(int type, String text) {
		this.type = type;
		this.text = text;
	}

	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}
}
