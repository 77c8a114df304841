package network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests one after another on a background thread and hands each result to its observer
 * on the main thread.
 */
public class RequestManager {

	/** One server call: `call` does the HTTP work off the main thread. */
	public abstract static class Request<T> {
		private final SimpleObserver<T> observer;

		protected Request(SimpleObserver<T> observer) {
			this.observer = observer;
		}

		/** Returns the reply; throws with a message to show when the call fails. */
		protected abstract T call() throws Exception;
	}

	private static final RequestManager INSTANCE = new RequestManager();

	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static RequestManager getInstance() {
		return INSTANCE;
	}

	public <T> void execute(final Request<T> request) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final T result = request.call();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							request.observer.onNext(result);
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							request.observer.onError(String.valueOf(e.getMessage()));
						}
					});
				}
			}
		});
	}
}
