package com.google.android.accessibility.utils;

/**
 * Text-to-speech engine descriptions.
 */
public class TtsEngineUtils {

    /** One engine: its package name, its label, and whether it comes with the system. */
    public static class TtsEngineInfo {
        public String name;
        public String label;
        public boolean system;
    }
}
