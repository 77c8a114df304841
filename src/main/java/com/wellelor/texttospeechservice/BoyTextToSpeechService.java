/*
 * Android text-to-speech service that forwards language queries and synthesis to one swappable
 * TtsEngine. onCreate picks the engine from the stored "tts_engine" name and the app-id check:
 * Volc when that name is selected and the Volc checks pass, VoiceBack otherwise, and
 * DefaultTtsEngine when no app id is found. Later, two listeners can replace it: the settings
 * ContentObserver upgrades a DefaultTtsEngine once the verify status turns non-negative, and the
 * setting-change receiver either switches engines or forwards the extras bundle. A swap takes the
 * same monitor as onSynthesizeText, so it waits for an in-progress synthesis before releasing the
 * old engine. Each real switch is announced by broadcast.
 */
package com.wellelor.texttospeechservice;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeechService;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.wellelor.jni.NativeLibUtils;
import com.wellelor.jni.VolcEngineLib;
import com.wellelor.utils.AppContextUtils;
import com.wellelor.utils.ParcelableTTSSetting;
import com.wellelor.utils.SettingsStore;
import com.bytedance.speech.speechengine.SpeechEngineGenerator;
import com.google.android.accessibility.utils.BaoyiReadingServiceUtils;
import com.google.android.accessibility.utils.LogModeUtils;
import com.google.android.accessibility.utils.WeakReferenceHandler;

import ttsengine.TtsEngine;

import fallbackengine.DefaultTtsEngine;

import volcengine.SpeechEngineEnvironment;
import volcengine.VolcEngineChecker;
import volcengine.VolcTtsEngine;

import voicebackengine.VoiceBackTtsEngine;

/**
 * @Description: 语音播报服务实现
 */
public class BoyTextToSpeechService extends TextToSpeechService implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "BoyTextToSpeechService";
    // 以下为内置引擎切换变动接收广播。
    public static final String ACTION_BUILTIN_ENGINE_SWITCHED =
            "baoyi.tts.action.builtin_engine_switched";

    public static final String EXTRA_OLD_ENGINE = "extra_old_engine";
    public static final String EXTRA_NEW_ENGINE = "extra_new_engine";
    // 校验成功为零与正数，失败为负数
    public int verifyStatus;
    /**
     * Read by the synthesis and language callbacks and replaced by the listeners; the replacement
     * happens under this service's lock, so it cannot happen while onSynthesizeText holds that
     * lock.
     */
    public TtsEngine engine;
    /**
     * Without an app id this keeps the stored name even though a DefaultTtsEngine is running,
     * which lets the observer later build the engine that name selects.
     */
    public String engineName;

    public ContentResolver contentResolver;
    /**
     * Given to the settings observer, so onChange is delivered through this handler; its
     * handleMessage does nothing.
     */
    public ServiceHandler handler = new ServiceHandler(this);
    public final ContentObserver settingsObserver =
            new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    // 先查询校验状态
                    verifyStatus = BaoyiReadingServiceUtils.getBaoyiReadingVerifyStatus(
                            getApplicationContext());
                    // A swap happens only when the status is non-negative and a DefaultTtsEngine
                    // is still in place; any other engine is left as it is.
                    if (verifyStatus >= 0) {
                        if (engine instanceof DefaultTtsEngine) {
                            // 校验成功 并且当前为DefaultTtsEngine替换对应的TTS语音引擎
                            TtsEngine newEngine = null;
                            // The engine being replaced here is always the DefaultTtsEngine, so
                            // the old name reported is fixed rather than read from engineName.
                            String oldEngineName = "espeak";
                            String newEngineName = null;
                            Context appContext = AppContextUtils.getAppContext(getApplicationContext());
                            if (TextUtils.equals(engineName, "com.wellelor.fake_volc_tts")
                                    && isVolcEngineAvailable()) {
                                SpeechEngineGenerator.PrepareEnvironment(appContext, SpeechEngineEnvironment.getApplication());
                                try {
                                    newEngine = new VolcTtsEngine(appContext);
                                    newEngineName = "com.wellelor.fake_volc_tts";
                                } catch (IllegalStateException e) {
                                    // 创建引擎失败。
                                    newEngine = new VoiceBackTtsEngine(appContext, BoyTextToSpeechService.this);
                                    newEngineName = "com.wellelor.voiceback";
                                }
                            } else {
                                newEngine = new VoiceBackTtsEngine(appContext, BoyTextToSpeechService.this);
                                newEngineName = "com.wellelor.voiceback";
                            }
                            // stop() comes first so a running synthesis can return; the
                            // synchronized block then waits for onSynthesizeText to leave the lock
                            // before release() and reassignment.
                            if (engine != null) {
                                engine.stop();
                                // 等当前合成结束后再释放旧引擎
                                synchronized (BoyTextToSpeechService.this) {
                                    engine.release();
                                    engine = newEngine;
                                }
                            } else {
                                engine = newEngine;
                            }
                            engineName = newEngineName;
                            broadcastEngineSwitched(oldEngineName, engineName);
                        }
                    }
                    // Runs on every change, including when no swap happened, so the current engine
                    // always receives the latest status.
                    engine.setVerifyStatus(verifyStatus);
                }
            };
    public BroadcastReceiver settingsReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    // The extras must be a Bundle holding a ParcelableTTSSetting under "tts"; if
                    // either is missing, the call ends with no effect.
                    Bundle b = intent.getExtras();
                    if (b == null) {
                        return;
                    }
                    ParcelableTTSSetting ttsSetting = b.getParcelable("tts");
                    if (ttsSetting == null) {
                        return;
                    }
                    // 如果需要切换的TTS引擎与当前不同
                    if (!TextUtils.equals(engineName, ttsSetting.engineName)
                            && verifyStatus >= 0) {
                        TtsEngine newEngine = null;
                        String newEngineName = null;
                        String oldEngineName = engineName;
                        Context appContext = AppContextUtils.getAppContext(getApplicationContext());
                        if (TextUtils.equals(ttsSetting.engineName, "com.wellelor.fake_volc_tts")
                                && isVolcEngineAvailable()) {
                            // 初始化火山引擎
                            SpeechEngineGenerator.PrepareEnvironment(appContext, SpeechEngineEnvironment.getApplication());
                            // 创建VolcTtsEngine失败时会抛出IllegalStateException
                            try {
                                newEngine = new VolcTtsEngine(appContext);
                                newEngineName = "com.wellelor.fake_volc_tts";
                            } catch (IllegalStateException e) {
                                // 创建引擎失败。
                                newEngine = new VoiceBackTtsEngine(appContext, BoyTextToSpeechService.this);
                                newEngineName = "com.wellelor.voiceback";
                            }
                        } else {
                            newEngine = new VoiceBackTtsEngine(appContext, BoyTextToSpeechService.this);
                            newEngineName = "com.wellelor.voiceback";
                        }
                        if (engine != null) {
                            engine.stop();
                            // 等当前合成结束后再释放旧引擎
                            synchronized (BoyTextToSpeechService.this) {
                                engine.release();
                                engine = newEngine;
                            }
                        } else {
                            engine = newEngine;
                        }
                        engineName = newEngineName;
                        broadcastEngineSwitched(oldEngineName, engineName);
                    } else {
                        // 引擎未切换，再判断是否转发参数
                        if (engine != null) {
                            // Reached when the names match or the status is negative; the whole
                            // bundle then goes to the current engine so settings apply without a
                            // swap.
                            engine.updateSettings(b);
                        }
                    }
                }
            };

    public static boolean hasStoragePermission(Context context) {
        // From Android R onward, only all-files access counts; before that, both the read and the
        // write external storage permissions must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检测AppId是否已填写，且校验状态不为负数
     */
    public final boolean hasXunfeiAppId() {
        // The key is a Base64 resource string, decoded to bytes for the native lookup.
        byte[] bytes = Base64.decode(getString(R.string.app_id_key).getBytes(), Base64.NO_WRAP);
        String appId = NativeLibUtils.getXunfeiAppId(getContentResolver(), bytes);
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        // Even with an app id present, a negative native verify type makes this return false.
        if (NativeLibUtils.type < 0) {
            return false;
        }
        return true;
    }

    /**
     * 广播通知内置TTS引擎已切换。
     */
    public final void broadcastEngineSwitched(String oldEngine, String newEngine) {
        // TextUtils.equals treats two nulls as equal, so a null-to-null "switch" sends nothing
        // either.
        if (TextUtils.equals(oldEngine, newEngine)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_BUILTIN_ENGINE_SWITCHED);
        intent.putExtra(EXTRA_OLD_ENGINE, oldEngine);
        intent.putExtra(EXTRA_NEW_ENGINE, newEngine);
        sendBroadcast(intent);
    }

    public final boolean isVolcEngineAvailable() {
        Context appContext = AppContextUtils.getAppContext(this);
        // Both the native status check through the content resolver and VolcEngineChecker must
        // pass.
        return VolcEngineLib.checkStatus(getContentResolver())
                && VolcEngineChecker.isAvailable(appContext);
    }

    @Override
    public void onCreate() {
        LogModeUtils.setLogMode(false);
        // Native state is reloaded first, so NativeLibUtils.type, copied into verifyStatus, and
        // the app-id lookup below both see current values.
        NativeLibUtils.JniReload();
        this.verifyStatus = NativeLibUtils.type;
        Context appContext = AppContextUtils.getAppContext(this);
        engineName = SettingsStore.getString(appContext, "tts_engine");
        if (hasXunfeiAppId()) {
            // Example: the stored name is fake_volc_tts and Volc is available, so VolcTtsEngine is
            // built; if its constructor throws IllegalStateException, VoiceBack is used and
            // engineName is changed to match.
            if (TextUtils.equals(engineName, "com.wellelor.fake_volc_tts")
                    && isVolcEngineAvailable()) {
                SpeechEngineGenerator.PrepareEnvironment(appContext, SpeechEngineEnvironment.getApplication());
                try {
                    engine = new VolcTtsEngine(appContext);
                } catch (IllegalStateException e) {
                    engine = new VoiceBackTtsEngine(appContext, BoyTextToSpeechService.this);
                    engineName = "com.wellelor.voiceback";
                }
            } else {
                engine = new VoiceBackTtsEngine(appContext, BoyTextToSpeechService.this);
                engineName = "com.wellelor.voiceback";
            }
        } else {
            // No app id: DefaultTtsEngine runs and engineName keeps the stored value for the
            // observer to act on later.
            this.engine = new DefaultTtsEngine(appContext);
        }
        // The engine is chosen before super.onCreate() runs.
        super.onCreate();
        contentResolver = this.getContentResolver();
        // notifyForDescendants is false, so only the exact settings URI triggers the observer.
        contentResolver.registerContentObserver(
                Uri.parse("content://com.wellelor.voiceback.BaoyiProvider/" + "settings"),
                false,
                this.settingsObserver);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.wellelor.action.setting_change");
        // Registered as exported, so broadcasts with this action from other apps are delivered as
        // well.
        registerReceiver(settingsReceiver, filter, RECEIVER_EXPORTED);
    }

    @Override
    public void onDestroy() {
        // Releases the engine and removes both listeners registered in onCreate.
        super.onDestroy();
        if (engine != null) {
            engine.release();
        }
        if (contentResolver != null) {
            contentResolver.unregisterContentObserver(settingsObserver);
        }
        unregisterReceiver(settingsReceiver);
    }

    @Override
    public String[] onGetLanguage() {
        if (engine == null) {
            // With no engine, the service reports Chinese/China; the availability checks below
            // then accept only "zho" and "eng".
            return new String[]{"zho", "CHN", ""};
        } else {
            return engine.getLanguage();
        }
    }

    @Override
    public int onIsLanguageAvailable(String lang, String country, String variant) {
        if (engine == null) {
            if ("zho".equals(lang)) {
                return TextToSpeech.LANG_AVAILABLE;
            } else if ("eng".equals(lang)) {
                return TextToSpeech.LANG_AVAILABLE;
            }
            return TextToSpeech.LANG_NOT_SUPPORTED;
        }
        return engine.isLanguageAvailable(lang, country, variant);
    }

    @Override
    public int onLoadLanguage(String lang, String country, String variant) {
        if (engine == null) {
            if ("zho".equals(lang)) {
                return TextToSpeech.LANG_AVAILABLE;
            } else if ("eng".equals(lang)) {
                return TextToSpeech.LANG_AVAILABLE;
            }
            return TextToSpeech.LANG_NOT_SUPPORTED;
        }
        return engine.loadLanguage(lang, country, variant);
    }

    @Override
    public void onStop() {
        if (engine != null) {
            engine.stop();
        }
    }

    @Override
    public synchronized void onSynthesizeText(SynthesisRequest request, SynthesisCallback callback) {
        if (engine == null) {
            callback.done();
        } else {
            try {
                engine.synthesizeText(request, callback);
            } catch (Exception e) {
                LogModeUtils.log(TAG, e);
                callback.error();
                stopSelf();
            }
        }
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        // Writes only the throwable's string form to the release log file; the stack trace is not
        // included.
        LogModeUtils.logToFileForRelease(
                BoyTextToSpeechService.this,
                TAG,
                String.format("Uncaught exception: %s", e));
    }

    /**
     * Holds the service through a weak reference, so the handler does not keep a destroyed service
     * alive.
     */
    public static class ServiceHandler
            extends WeakReferenceHandler<BoyTextToSpeechService> {

        public ServiceHandler(BoyTextToSpeechService parent) {
            super(parent);
        }

        @Override
        public void handleMessage(Message msg, BoyTextToSpeechService parent) {

        }
    }

}
