/*
 * Rewrites text for speech with the user's pronunciation corrections: each file in the folder
 * CorrectionUtil.CORRECTION_PATH is a JSON object whose names are the written words and whose
 * values are what is spoken for them. The files are read on the first correctionText call.
 */
package com.google.android.accessibility.utils.pronunciationcorrection.model;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.google.android.accessibility.utils.pronunciationcorrection.util.CorrectionUtil;
import com.google.android.accessibility.utils.pronunciationcorrection.util.ParserJsonUtils;
import com.google.gson.reflect.TypeToken;

import com.wellelor.utils.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class CorrectionManager {
    private static CorrectionManager mCorrectionManager;
    private final Map<String, String> mCorrections = new LinkedHashMap<>();
    private boolean mLoaded;

    public static CorrectionManager getInstance(Context context) {
        if (mCorrectionManager == null) {
            mCorrectionManager = new CorrectionManager();
        }
        return mCorrectionManager;
    }

    public String correctionText(String text) {
        if (!mLoaded) {
            parser();
        }
        String result = text;
        for (Map.Entry<String, String> entry : mCorrections.entrySet()) {
            result = result.replace(entry.getKey(), entry.getValue());
        }
        //最大字数限制
        if (result.length() >= TextToSpeech.getMaxSpeechInputLength()) {
            return text;
        }
        return result;
    }

    private void parser() {
        mLoaded = true;
        File[] files = new File(CorrectionUtil.CORRECTION_PATH).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            try (InputStream in = new FileInputStream(file)) {
                ByteArrayOutputStream json = new ByteArrayOutputStream();
                StreamUtils.copyStream(in, json);
                Map<String, String> corrections = ParserJsonUtils.fromJson(json.toString("UTF-8"),
                        new TypeToken<LinkedHashMap<String, String>>() {
                        });
                // A file that is no JSON object of strings gives null and is skipped.
                if (corrections != null) {
                    mCorrections.putAll(corrections);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
