package base.core.speech;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.speech.tts.TextToSpeech;

import com.wellelor.tts.NativeTTS;
import com.wellelor.tts.SecondEnglishTTSJNIInterface;
import com.wellelor.tts.SynthCallback;
import com.wellelor.utils.SegmentSplitter;
import com.wellelor.utils.SpeechParams;
import com.wellelor.utils.SpeechSegment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Speaks in the app's own process, without the platform's speech service: the direct player's
 * engines (NativeTTS, and SecondEnglishTTSJNIInterface for runs of English) play through a
 * SynthCallback, one speech after another on a worker thread. A speech may begin with one of the
 * two loaded earcons.
 */
public class SpeechPlayer {

	private final Context context;
	private final SynthCallback callback = new SynthCallback();
	private final SoundPool soundPool = new SoundPool.Builder().build();
	private final int[] earcons = new int[2];
	private ExecutorService worker = Executors.newSingleThreadExecutor();

	public SpeechPlayer(Context context) {
		this.context = context;
		NativeTTS.JniCreate(context.getFileStreamPath("resource2.irf").getAbsolutePath());
		SecondEnglishTTSJNIInterface.JniCreate(context.getFileStreamPath("en_resource.irf").getAbsolutePath());
		NativeTTS.applySpeechParams(SpeechParams.load(context));
	}

	/** Loads the sounds of earcon 1 and earcon 2. */
	public void load(int firstEarcon, int secondEarcon) {
		earcons[0] = soundPool.load(context, firstEarcon, 1);
		earcons[1] = soundPool.load(context, secondEarcon, 1);
	}

	/**
	 * @param earcon    0 for none, 1 or 2 for a loaded earcon played first
	 * @param queueMode TextToSpeech.QUEUE_FLUSH stops what is spoken, QUEUE_ADD waits for it
	 */
	public void speak(final String text, int earcon, int queueMode) {
		if (queueMode == TextToSpeech.QUEUE_FLUSH) {
			stop();
		}
		if (earcon > 0 && earcon <= earcons.length) {
			soundPool.play(earcons[earcon - 1], 1, 1, 1, 0, 1);
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				callback.start();
				for (SpeechSegment segment : SegmentSplitter.split(text)) {
					if (Thread.currentThread().isInterrupted()) {
						break;
					}
					if (segment.getType() == 1) {
						SecondEnglishTTSJNIInterface.JniSpeak(segment.getText(), callback);
					} else {
						NativeTTS.JniSpeak(segment.getText(), callback);
					}
				}
				callback.done();
			}
		});
	}

	public void stop() {
		worker.shutdownNow();
		NativeTTS.JniStop();
		SecondEnglishTTSJNIInterface.JniStop();
		worker = Executors.newSingleThreadExecutor();
	}

	/** Plays later speech on the given AudioManager stream. */
	public void setStream(int streamType) {
		final int usage = new AudioAttributes.Builder().setLegacyStreamType(streamType).build().getUsage();
		worker.execute(new Runnable() {
			@Override
			public void run() {
				callback.setAudioAttributesUsage(usage);
			}
		});
	}

	public void release() {
		stop();
		worker.execute(new Runnable() {
			@Override
			public void run() {
				callback.release();
				NativeTTS.JniDestory();
				SecondEnglishTTSJNIInterface.JniDestory();
			}
		});
		worker.shutdown();
		soundPool.release();
	}
}
