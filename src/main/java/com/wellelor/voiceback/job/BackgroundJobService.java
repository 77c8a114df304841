/*
 * Runs as a scheduled job: onStartJob creates a TextToSpeech instance and plays the cloud_read_end
 * raw clip. When the clip completes, it sends status 2 with the job id to a Messenger, frees the
 * player and the TTS, and finishes the job without rescheduling. The Messenger comes only from the
 * "job_messenger" extra in onStartCommand, so a status message is sent only if the service was
 * also started with that intent before playback ended.
 */
package com.wellelor.voiceback.job;

import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Message;
import android.os.Messenger;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.wellelor.voiceback.R;

public class BackgroundJobService extends JobService implements TextToSpeech.OnInitListener {

	private MediaPlayer mediaPlayer;
	private TextToSpeech textToSpeech;
	private MediaPlayer.OnCompletionListener completionListener;
	/**
	 * Set only in onStartCommand. While it is null, notifyJobStatus does nothing.
	 */
	private Messenger jobMessenger;
	private JobParameters jobParameters;

	/**
	 * Each resource is nulled after release, so startJob builds a new player next time and
	 * repeated calls are harmless.
	 */
	private void releaseResources() {
		Log.i("JobService", "Stop Job");
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			if (textToSpeech != null) {
				textToSpeech.shutdown();
				textToSpeech = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseResources();
	}

	@Override
	public void onInit(int status) {
		Log.i("JobService", "onInit");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("JobService", "onStartCommand");
		if (intent != null) {
			jobMessenger = intent.getParcelableExtra("job_messenger");
		}
		return Service.START_STICKY;
	}

	@Override
	public boolean onStartJob(JobParameters jobParameters) {
		// Kept so the completion callback can report the job id and call jobFinished on the same
		// job.
		this.jobParameters = jobParameters;
		startJob();
		// Returning true keeps the job active after this method returns, until jobFinished is
		// called from the completion listener.
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters jobParameters) {
		this.jobParameters = jobParameters;
		releaseResources();
		// Returning true asks the scheduler to run the job again later.
		return true;
	}

	private void notifyJobStatus(int status) {
		if (jobMessenger == null) {
			return;
		}

		Message message = Message.obtain();
		message.what = status;
		// The job id is boxed into an Integer and carried in obj. The status code travels in what.
		message.obj = jobParameters.getJobId();
		try {
			jobMessenger.send(message);
			Log.i("JobService", "notifyJobStatus: " + status);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void startJob() {
		Log.i("JobService", "Start Job");
		textToSpeech = new TextToSpeech(this, this);
		// The listener is created once and reused by every later job on this instance.
		if (completionListener == null) {
			completionListener = new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer player) {
					notifyJobStatus(2);
					Log.i("JobService", "Play onCompletion");
					releaseResources();
					jobFinished(jobParameters, false);
				}
			};
		}

		// After releaseResources the field is null, so every new job creates a fresh player from
		// the raw resource.
		if (mediaPlayer == null) {
			mediaPlayer = MediaPlayer.create(BackgroundJobService.this, R.raw.cloud_read_end);
		}
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.start();
	}

}
