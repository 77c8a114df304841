/*
 * Builds an about screen from string resources rendered as HTML. It turns several text views into
 * underlined links that open web pages or the dialer, and lets the user upload the app's log.
 * `uploadLog` first stops file logging, then `compressLogFile` gzips the private `Log.txt` into
 * the log directory. The archive is sent together with a user id taken from saved user info or
 * license data. The `progressDialog` field is shared between the upload start and the observer
 * callbacks. View fields are filled by `ButterKnife.bind`, and clicks on the about text and both
 * buttons arrive through annotated methods wired by the generated binding.
 */
package com.wellelor.voiceback.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellelor.lib.activity.BaseActivity;
import com.wellelor.lisence.LicenseInfo;
import com.wellelor.utils.AppContextUtils;
import com.wellelor.utils.StreamUtils;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.beans.SimpleMessageBean;
import com.wellelor.voiceback.UserIdUtils;
import com.wellelor.voiceback.user.UserSettings;
import com.wellelor.voiceback.user.bean.UserInfoBean;
import com.google.android.accessibility.utils.LogModeUtils;

import com.wellelor.lib.dialog.LoadingDialog;

import tools.IntentUtils;
import tools.NavigationUtils;
import tools.PathConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

import request.UploadLogRequest;

import network.RequestManager;
import network.SimpleObserver;

public class AboutActivity extends BaseActivity {
	/**
	 * Filled by `ButterKnife.bind` in `onCreate`; every field stays null until then and is cleared
	 * again on unbind.
	 */
	@BindView(R.id.baoyiapp_about_content)TextView mAboutTextView;
	@BindView(R.id.tv_about_phone)      TextView mTvPhone;
	@BindView(R.id.tv_filing_num)       TextView mTvFilingNum;
	@BindView(R.id.tv_about_privacy)    TextView mTvPrivacy;
	@BindView(R.id.tv_about_official)      TextView mTvOfficial;
	@BindView(R.id.app_details)         Button mBtAppSetting;
	@BindView(R.id.send_log)            Button mSendLogButton;

	/**
	 * Created on the first upload and reused afterwards; both observer callbacks dismiss it when
	 * the request ends.
	 */
	public LoadingDialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_about);
		setTitle(R.string.about_boyhood);
		// Binding must follow `setContentView` so the views exist, and must precede every field
		// access below.
		ButterKnife.bind(this);
		// Each line is wrapped in big tags and ended with a line break, so `Html.fromHtml` renders
		// enlarged, separate lines.
		StringBuffer sb = new StringBuffer();
		sb.append(
				"<big>" + getString(R.string.menu_name) + "</big>" + "<br></br>")
				.append(
						"<big>" + getString(R.string.baoyiapp_name) + "</big>"
								+ "<br></br>");
		// The version is a literal appended after the resource label rather than read from package
		// info.
		sb.append(
				"<big>" + getString(R.string.baoyiapp_version) + "12.4.3"
						+ "</big>" + "<br></br>");
		sb.append(
				"<big>" + getString(R.string.baoyiapp_date) + "2025\u5e7411\u670818\u65e5" + "</big>"
						+ "<br></br>");
		sb.append(
				"<big>" + getString(R.string.baoyiapp_make) + "</big>"
						+ "<br></br>").append(
				"<big>" + getString(R.string.baoyiapp_alert) + "</big>"
						+ "<br></br>");
		sb.append("<big>" + getString(R.string.baoyiapp_weibo) + "</big>"
				+ "<br></br>");
		sb.append("<big>" + getString(R.string.baoyiapp_wechat) + "</big>"
				+ "<br></br>");
		sb.append("<br></br>");
		// `LinkMovementMethod` makes anchors inside the resource strings tappable, while a tap
		// elsewhere still reaches `onAboutTextViewClick`.
		mAboutTextView.setText(Html.fromHtml(sb.toString()));
		mAboutTextView.setMovementMethod(LinkMovementMethod.getInstance());
		// `setFlags` replaces every paint flag, which drops anti-aliasing, so the next line turns
		// it back on.
		mTvPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTvPrivacy.getPaint().setAntiAlias(true);
		mTvPrivacy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// Any app that handles VIEW for this web address opens the page.
				Uri content_url = Uri.parse("http://www.screenreader.example/privacy.html");
				intent .setData(content_url);
				startActivity(intent);
			}
		});
		mTvOfficial.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTvOfficial.getPaint().setAntiAlias(true);
		mTvOfficial.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse("http://www.screenreader.example/");
				intent .setData(content_url);
				startActivity(intent);
			}
		});
		mTvPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTvPhone.getPaint().setAntiAlias(true);
		mTvPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// `ACTION_DIAL` only opens the dialer with the number filled in and places no
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//别的Activity启动，增加一个新任务栈
				startActivity(intent);
			}
		});
		mTvFilingNum.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTvFilingNum.getPaint().setAntiAlias(true);
		mTvFilingNum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse("https://beian.miit.gov.cn/#/home");
				intent .setData(content_url);
				startActivity(intent);
			}
		});
	}

	/**
	 * Reached through the debouncing listener set by the generated binding.
	 */
	@OnClick(R.id.baoyiapp_about_content)
	public void onAboutTextViewClick(View view) {
		IntentUtils.openHelp(AppContextUtils.getAppContext(getApplicationContext()));
	}

	/**
	 * Both buttons share this handler; any id other than `send_log` opens the app details screen.
	 */
	@OnClick({R.id.send_log, R.id.app_details})
	public void onSendLogButtonClick(View view){
		if(view.getId()== R.id.send_log){
			uploadLog();
		}else{
			NavigationUtils.openAppDetails(getActivity());
		}
	}


	/**
	 * Does nothing but show a toast when no non-empty archive can be produced. Otherwise it shows
	 * progress, picks a user id and hands the archive to `RequestManager`.
	 */
	public final void uploadLog(){
		// Logging is stopped first so `Log.txt` is not being written while it is compressed.
		if (LogModeUtils.isLogModeOn()) {
			LogModeUtils.stopLogToFile();
		}
		File file = compressLogFile();
		// A null file means `Log.txt` was missing or empty, or compression failed.
		if(file!=null && file.length()>0){
			if(progressDialog==null){
				progressDialog = new LoadingDialog(AboutActivity.this);
			}
			progressDialog.setTitle(R.string.uploading_log);
			progressDialog.show();
			// The id is chosen in order: saved user id, then license account id, device id,
			// hardware id, then the fallback. For example, with no saved user, an empty account id
			// and device id "abc", the id is "abc".
			UserInfoBean infoBean = UserSettings.getUserInfo(getApplicationContext());
			String userId = "";
			if(infoBean!=null && !TextUtils.isEmpty(infoBean.getUserId())){
				userId = infoBean.getUserId();
			}else {
				LicenseInfo info = new LicenseInfo(AboutActivity.this, null);
				info.load();
				if(!TextUtils.isEmpty(info.accountId)){
					userId = info.accountId;
				}else if(!TextUtils.isEmpty(info.deviceId)){
					userId = info.deviceId;
				}else if(!TextUtils.isEmpty(info.hardwareId)){
					userId = info.hardwareId;
				}else{
					userId = UserIdUtils.getFallbackId();
				}
			}
			// The observer captures `file`, so the callbacks delete the same archive that was
			// uploaded.
			RequestManager.getInstance().execute(new UploadLogRequest(new SimpleObserver<SimpleMessageBean>() {
				@Override
				public void onNext(SimpleMessageBean messageBean) {
					if(progressDialog!=null){
						progressDialog.dismissDialog();
					}
					// Only a non-null bean counts as success; both the archive and the source log
					// are deleted so the next upload starts fresh. A null bean just closes the
					// dialog.
					if(messageBean!=null){
						Toast.makeText(getApplicationContext(), R.string.upload_log_success, Toast.LENGTH_SHORT).show();
						file.delete();
						AppContextUtils.getAppContext(getApplicationContext()).deleteFile("Log.txt");
					}

				}

				// On failure only the archive is removed; `Log.txt` stays so the upload can be
				// retried.
				@Override
				public void onError(String msg) {
					super.onError(msg);
					if(progressDialog!=null){
						progressDialog.dismissDialog();
					}
					Toast.makeText(getApplication(), msg, Toast.LENGTH_LONG).show();
					file.delete();
				}
			}, file, userId));
		}else{
			Toast.makeText(AboutActivity.this, R.string.log_not_found, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the gzip archive, or null when the log is missing or empty, or when any exception
	 * occurs.
	 */
	public final File compressLogFile() {
		try {
			Context ctx = AppContextUtils.getAppContext(this);
			File logFile =
					ctx.getFileStreamPath("Log.txt");
			// `length()` is 0 for a file that does not exist, so this one check covers both
			// missing and empty logs.
			if (logFile == null || logFile.length() <= 0) {
				return null;
			}
			FileInputStream fis = ctx.openFileInput("Log.txt");
			File logCacheDir = new File(PathConstants.LOG_DIR);
			if(!logCacheDir.exists()){
				logCacheDir.mkdirs();
			}
			// The name is fixed and append is false, so each call overwrites the previous archive.
			// The path is joined by concatenation, which relies on `LOG_DIR` ending with a
			// separator.
			File zipFile = new File(PathConstants.LOG_DIR + "log.txt.gz");
			FileOutputStream fos = new FileOutputStream(zipFile, false);
			GZIPOutputStream gos = new GZIPOutputStream(fos);
			StreamUtils.copyStream(fis, gos);
			fis.close();
			// Closing the gzip stream writes its trailer and closes the underlying file stream;
			// the archive is incomplete before this.
			gos.close();
			return zipFile;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
