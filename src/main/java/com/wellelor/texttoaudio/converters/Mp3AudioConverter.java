/*
 * Converts a PCM file to MP3 by passing the paths, sample rate and channel count to a native
 * routine from the "mp3converter" library. It then reports the native return code and the
 * destination path to the listener, if there is one.
 */
package com.wellelor.texttoaudio.converters;

/**
 * MP3音频转换器
 */
public class Mp3AudioConverter extends AudioConverter {

    /**
     * This fixed quality is sent on every call; the bitRate argument of convertAudioFile is not
     * forwarded to the native routine.
     */
    private static final int MP3_DEFAULT_QUALITY = 4;

    static {
        System.loadLibrary("mp3converter");
    }

    private static native int convertPcmFileToMp3(
            String inFile, String mp3File, int numSamplesPerSec, int numChannels, int quality);

    @Override
    public void convertAudioFile(String srcFilePath, String destFilePath,
                                 int inSampleRate, int inChannel,
                                 int bitRate, AudioConvertListener listener) {
        try {
            int result = convertPcmFileToMp3(srcFilePath, destFilePath, inSampleRate, inChannel, MP3_DEFAULT_QUALITY);
            if (listener != null) {
                listener.onAudioConvertResult(result, destFilePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                // An exception thrown from the call is reported with -901 instead of a native
                // result.
                listener.onAudioConvertResult(-901, destFilePath);
            }
        }
    }
}
