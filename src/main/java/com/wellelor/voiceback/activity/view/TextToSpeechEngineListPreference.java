/*
 * List preference whose choices are the installed text-to-speech engines. At construction, engine
 * names and labels are loaded into parallel lists. Those lists become the entry values and the
 * entries each time the view binds. The summary maps the stored engine name back to its label, or
 * shows this app's own engine name.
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

public class TextToSpeechEngineListPreference extends ListPreference {
    /**
     * Index-aligned with names: labels.get(i) is the display text for names.get(i).
     */
    public ArrayList<String> labels;
    public ArrayList<String> names;

    public TextToSpeechEngineListPreference(Context context) {
        this(context,null);
    }

    public TextToSpeechEngineListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.names = new ArrayList<>();
        this.labels = new ArrayList<>();
        loadEngines();
    }

    public TextToSpeechEngineListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.names = new ArrayList<>();
        this.labels = new ArrayList<>();
        loadEngines();
    }

    public TextToSpeechEngineListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.names = new ArrayList<>();
        this.labels = new ArrayList<>();
        loadEngines();
    }

    public final void loadEngines() {
        // Clearing first lets a repeat call rebuild the lists without duplicates.
        this.names.clear();
        this.labels.clear();
        List<TtsEngineUtils.TtsEngineInfo> engines = TtsEngines.getInstalledEngines(getContext());
        for (int i = 0; i < engines.size(); i++) {
            TtsEngineUtils.TtsEngineInfo engine = engines.get(i);
            this.names.add(engine.name);
            this.labels.add(engine.label);
        }
    }

    @Override
    public CharSequence getSummary() {
        String value = getValue();
        if (!TextUtils.isEmpty(value)) {
            // Example: with names [a, b] and stored value "b", indexOf gives 1 and labels.get(1)
            // is returned.
            int index = this.names.indexOf(value);
            if (index >= 0 && index < this.names.size()) {
                return this.labels.get(index);
            }
            // Unknown engine: fall back to this app's own engine.
            setValue(getContext().getPackageName());
        }
        return getContext().getString(R.string.boy_text_to_speech_service_name);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        // Entries are rebuilt from the loaded lists on every bind, so they reflect the engines
        // found at construction time.
        setEntries(this.labels.toArray(new String[0]));
        setEntryValues(this.names.toArray(new String[0]));
    }
}
