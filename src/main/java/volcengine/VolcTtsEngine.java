package volcengine;

import android.content.Context;
import android.media.AudioFormat;
import android.os.Bundle;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;

import com.bytedance.speech.speechengine.SpeechEngine;
import com.bytedance.speech.speechengine.SpeechEngineGenerator;

import fallbackengine.DefaultTtsEngine;

/**
 * The cloud engine, through the ByteDance speech SDK (prepared by the service first); its
 * languages are the fallback engine's.
 */
public class VolcTtsEngine extends DefaultTtsEngine {
    private static final int SAMPLE_RATE = 24000;
    private final SpeechEngine speechEngine;

    /** @throws IllegalStateException when the SDK's engine does not initialise */
    public VolcTtsEngine(Context context) {
        super(context);
        speechEngine = SpeechEngineGenerator.getInstance();
        int code = speechEngine.initEngine();
        if (code != SpeechEngine.OK) {
            speechEngine.destroyEngine();
            throw new IllegalStateException("cloud engine init failed: " + code);
        }
    }

    @Override
    public void synthesizeText(SynthesisRequest request, final SynthesisCallback callback) {
        callback.start(SAMPLE_RATE, AudioFormat.ENCODING_PCM_16BIT, 1);
        final int max = callback.getMaxBufferSize();
        int code = speechEngine.synthesize(request.getText(), new SpeechEngine.AudioListener() {
            @Override
            public void onAudio(byte[] data, int length) {
                for (int pos = 0; pos < length; pos += max) {
                    callback.audioAvailable(data, pos, Math.min(max, length - pos));
                }
            }
        });
        if (code != SpeechEngine.OK) {
            callback.error();
        }
        callback.done();
    }

    @Override
    public void stop() {
        speechEngine.stop();
    }

    @Override
    public void release() {
        speechEngine.destroyEngine();
    }

    @Override
    public void updateSettings(Bundle bundle) {
        // The cloud voice takes no local engine settings.
    }

    @Override
    public void setVerifyStatus(int status) {
        // The cloud engine is checked before it is created (VolcEngineLib).
    }
}
