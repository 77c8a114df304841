package com.wellelor.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits text into runs for the English engine (Latin letters) and the Chinese engine (the
 * rest). Spaces, digits and punctuation stay with the run they follow.
 */
public class SegmentSplitter {

	public static List<SpeechSegment> split(String text) {
		List<SpeechSegment> segments = new ArrayList<>();
		StringBuilder run = new StringBuilder();
		int runType = -1;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int type;
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				type = 1;
			} else if (Character.isLetter(c)) {
				type = 0;
			} else {
				type = runType;
			}
			if (type != runType && runType != -1) {
				segments.add(new SpeechSegment(runType, run.toString()));
				run.setLength(0);
			}
			runType = type;
			run.append(c);
		}
		if (run.length() > 0) {
			segments.add(new SpeechSegment(runType == -1 ? 0 : runType, run.toString()));
		}
		return segments;
	}
}
