/*
 * List preference offering the installed text-to-speech engines plus one fixed online engine.
 * Engine names and labels are collected into parallel lists at construction, with the online entry
 * inserted second. The lists are pushed into the entries whenever the view binds. The summary
 * resolves the stored name to its label through getSummaryForValue, falling back to this app's
 * engine.
 */
package com.wellelor.voiceback.activity.view;

import android.content.Context;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.wellelor.voiceback.R;
import com.google.android.accessibility.utils.TtsEngineUtils;

import java.util.ArrayList;
import java.util.List;

import tts.TtsEngines;

public class TextToSpeechEngineOnlineListPreference extends ListPreference {
    public ArrayList<String> labels;
    public ArrayList<String> names;

    public TextToSpeechEngineOnlineListPreference(Context context) {
        this(context,null);
    }

    public TextToSpeechEngineOnlineListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.names = new ArrayList<>();
        this.labels = new ArrayList<>();
        loadEngines();
    }

    public TextToSpeechEngineOnlineListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.names = new ArrayList<>();
        this.labels = new ArrayList<>();
        loadEngines();
    }

    public TextToSpeechEngineOnlineListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.names = new ArrayList<>();
        this.labels = new ArrayList<>();
        loadEngines();
    }

    /**
     * Returns the label that matches value; a non-empty unknown value is reset to this app's
     * package name, and an empty one just yields the fallback text.
     */
    public CharSequence getSummaryForValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            int index = this.names.indexOf(value);
            if (index >= 0 && index < this.names.size()) {
                return this.labels.get(index);
            }
            // Unknown engine: fall back to this app's own engine.
            setValue(getContext().getPackageName());
        }
        return getContext().getString(R.string.boy_text_to_speech_service_name);
    }

    public final void loadEngines() {
        this.names.clear();
        this.labels.clear();
        List<TtsEngineUtils.TtsEngineInfo> engines = TtsEngines.getInstalledEngines(getContext());
        // Offer the online engine as the second entry.
        TtsEngineUtils.TtsEngineInfo engineInfo = new TtsEngineUtils.TtsEngineInfo();
        engineInfo.name = "com.baoyi.vivo.onlinetts";
        engineInfo.label = getContext().getString(R.string.vivo_online_engine);
        engineInfo.system = false;
        // Second when an engine is installed, for example [x, y] becomes [x, online, y]; alone
        // when none is.
        engines.add(Math.min(1, engines.size()),engineInfo);
        // The copy loop keeps names and labels aligned, including the inserted online engine.
        for (int i = 0; i < engines.size(); i++) {
            TtsEngineUtils.TtsEngineInfo engine = engines.get(i);
            this.names.add(engine.name);
            this.labels.add(engine.label);
        }
    }

    @Override
    public CharSequence getSummary() {
        // Shares getSummaryForValue, so reading the summary can reset an unrecognised stored
        // engine.
        return getSummaryForValue(getValue());
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        setEntries(this.labels.toArray(new String[0]));
        setEntryValues(this.names.toArray(new String[0]));
    }
}
