/*
 * Activity that answers a sample-text request straight away: it returns the R.string.sample_text
 * string under the "sampleText" extra with result code LANG_AVAILABLE and finishes without showing
 * anything.
 */
package com.wellelor.texttospeechservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

public class GetSampleText extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent returnData = new Intent();
        returnData.putExtra("sampleText",  getString(R.string.sample_text));
        this.setResult(TextToSpeech.LANG_AVAILABLE, returnData);
        this.finish();
    }
}
