package com.wellelor.speedup;

import android.speech.tts.SynthesisCallback;

/**
 * The sink the native engines write to (they call audioAvailable by name): scales the 16-bit
 * samples by the amplitude ratio and hands them to the framework's callback, in pieces no larger
 * than it takes.
 */
public class SynthesisCallbackWrapper {
	private final SynthesisCallback callback;
	private final float amplitudeRatio;

	public SynthesisCallbackWrapper(SynthesisCallback callback, float amplitudeRatio) {
		this.callback = callback;
		this.amplitudeRatio = amplitudeRatio;
	}

	public int start(int sampleRateInHz, int audioFormat, int channelCount) {
		return callback.start(sampleRateInHz, audioFormat, channelCount);
	}

	public int audioAvailable(byte[] buffer, int offset, int length) {
		byte[] out = new byte[length];
		for (int i = 0; i + 1 < length; i += 2) {
			int sample = (short) ((buffer[offset + i] & 0xff) | (buffer[offset + i + 1] << 8));
			sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(sample * amplitudeRatio)));
			out[i] = (byte) sample;
			out[i + 1] = (byte) (sample >> 8);
		}
		int max = Math.max(2, callback.getMaxBufferSize() & ~1);
		for (int pos = 0; pos < length; pos += max) {
			int result = callback.audioAvailable(out, pos, Math.min(max, length - pos));
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}

	public int done() {
		return callback.done();
	}
}
