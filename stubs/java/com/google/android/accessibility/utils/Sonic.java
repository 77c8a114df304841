/* Stand-in for the Sonic speed-up library (a one-file library no registry serves): changes the
 * speed of 16-bit little-endian PCM without changing its pitch, by overlap-adding 20 ms frames
 * taken from the input at the speed's step and laid down at half a frame's step. */
package com.google.android.accessibility.utils;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class Sonic {
    private final int channels;
    private final int frame;
    private float speed = 1.0f;
    private short[] input = new short[0];
    private final float[] sum;
    private double readPos;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    public Sonic(int sampleRate, int numChannels) {
        channels = numChannels;
        frame = Math.max(2, sampleRate / 50) & ~1;
        sum = new float[frame * channels];
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void writeBytesToStream(byte[] inBuffer, int lenBytes) {
        int n = lenBytes / 2;
        short[] grown = new short[input.length + n];
        System.arraycopy(input, 0, grown, 0, input.length);
        for (int i = 0; i < n; i++) {
            grown[input.length + i] = (short) ((inBuffer[2 * i] & 0xff) | (inBuffer[2 * i + 1] << 8));
        }
        input = grown;
        process();
    }

    public int readBytesFromStream(byte[] outBuffer, int maxBytes) {
        byte[] all = output.toByteArray();
        int n = Math.min(maxBytes, all.length);
        System.arraycopy(all, 0, outBuffer, 0, n);
        output.reset();
        output.write(all, n, all.length - n);
        return n;
    }

    /**
     * The Sonic library searches for the pitch period and passes samples through unchanged at
     * speed 1. This stub instead overlap-adds fixed frames of sampleRate / 50 samples at every
     * speed, with a half-frame fade-in at the start.
     */
    private void process() {
        int hop = frame / 2;
        int frames = input.length / channels;
        while ((int) readPos + frame <= frames) {
            int start = (int) readPos;
            for (int i = 0; i < frame; i++) {
                float w = i < hop ? (float) i / hop : (float) (frame - i) / hop;
                for (int c = 0; c < channels; c++) {
                    sum[i * channels + c] += w * input[(start + i) * channels + c];
                }
            }
            for (int i = 0; i < hop * channels; i++) {
                int s = Math.round(sum[i]);
                s = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, s));
                output.write(s & 0xff);
                output.write((s >> 8) & 0xff);
            }
            System.arraycopy(sum, hop * channels, sum, 0, (frame - hop) * channels);
            Arrays.fill(sum, (frame - hop) * channels, sum.length, 0f);
            readPos += hop * speed;
        }
        int drop = Math.min((int) readPos, frames);
        short[] rest = new short[(frames - drop) * channels];
        System.arraycopy(input, drop * channels, rest, 0, rest.length);
        input = rest;
        readPos -= drop;
    }
}
