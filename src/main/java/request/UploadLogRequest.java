/*
 * call runs on the RequestManager background thread. It streams the file as a fixed-length POST
 * body, reads the reply from the input or error stream and parses it with Gson. It then either
 * returns the bean or throws an IOException, whose message RequestManager hands to the observer's
 * onError.
 */
package request;

import com.google.gson.Gson;
import com.wellelor.lib.utils.ServerSettings;
import com.wellelor.utils.StreamUtils;
import com.wellelor.voiceback.beans.SimpleMessageBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import network.RequestManager;
import network.SimpleObserver;

/**
 * Uploads a gzipped log: POST {base}/UploadLog?userId=..., the body is the .gz file as it is.
 * The reply is {"message": "..."}; a status other than 200 fails with that message.
 */
public class UploadLogRequest extends RequestManager.Request<SimpleMessageBean> {
	private final File gzFile;
	private final String userId;

	public UploadLogRequest(SimpleObserver<SimpleMessageBean> observer, File gzFile, String userId) {
		super(observer);
		this.gzFile = gzFile;
		this.userId = userId;
	}

	@Override
	protected SimpleMessageBean call() throws IOException {
		// userId must be non-null, since URLEncoder.encode rejects null.
		URL url = new URL(ServerSettings.baseUrl + "/UploadLog?userId=" + URLEncoder.encode(userId, "UTF-8"));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/gzip");
			// The declared length must match the bytes copied; a file that grows or shrinks during
			// the upload makes the stream throw.
			connection.setFixedLengthStreamingMode(gzFile.length());
			try (InputStream in = new FileInputStream(gzFile); OutputStream out = connection.getOutputStream()) {
				StreamUtils.copyStream(in, out);
			}
			int status = connection.getResponseCode();
			InputStream body = status == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			if (body != null) {
				StreamUtils.copyStream(body, reply);
				body.close();
			}
			SimpleMessageBean bean = new Gson().fromJson(reply.toString("UTF-8"), SimpleMessageBean.class);
			if (status != HttpURLConnection.HTTP_OK) {
				// For example a 500 reply of {"message":"disk full"} throws disk full, while an
				// empty or message-less error body throws HTTP 500.
				throw new IOException(bean != null && bean.getMessage() != null ? bean.getMessage() : "HTTP " + status);
			}
			return bean;
		} finally {
			// Runs on every exit, including the thrown error.
			connection.disconnect();
		}
	}
}
