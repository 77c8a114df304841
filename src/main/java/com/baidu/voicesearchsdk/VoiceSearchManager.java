/*
 * Serves as the single entry point for the voice search features: calls store the application
 * context in a static field, then launch activities, post tasks to the TaskScheduler, or send
 * numbered messages through EventCenter to registered screens. Before starting
 * VoiceSearchShellActivity, the start paths inspect the receivers of 1553, and on wake-up also
 * 1557. An existing SmallUpScreenFragment is reactivated via EmptyActivity and message 1568; any
 * other entry is sent 1553 and the shell starts after a delay; with no entry it starts at once.
 * Third-party JSON becomes a Bundle routed by method_name.
 */
package com.baidu.voicesearchsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.voicesearchsdk.api.IThirdPartSearchCallBack;
import com.baidu.voicesearchsdk.api.IVoiceSearchCallback;
import com.baidu.voicesearchsdk.api.IVoiceSearchFragmentControllerCallback;
import com.baidu.voicesearchsdk.api.VoiceSearchApi;
import com.baidu.voicesearchsdk.event.EventCenter;
import com.baidu.voicesearchsdk.jscommand.JsMappingManager;
import com.baidu.voicesearchsdk.jscommand.RecognitionController;
import com.baidu.voicesearchsdk.jscommand.VoiceSearchRequest;
import com.baidu.voicesearchsdk.sound.SoundPlayer;
import com.baidu.voicesearchsdk.utils.DelayedTask;
import com.baidu.voicesearchsdk.utils.PreferenceHelper;
import com.baidu.voicesearchsdk.utils.TaskScheduler;
import com.baidu.voicesearchsdk.utils.Tools;
import com.baidu.voicesearchsdk.utils.VoiceLog;
import com.baidu.voicesearchsdk.view.EmptyActivity;
import com.baidu.voicesearchsdk.view.controller.InputMethodController;
import com.baidu.voicesearchsdk.view.controller.SmallUpScreenFragmentController;
import com.baidu.voicesearchsdk.view.controller.api.IInputMethodController;
import com.baidu.voicesearchsdk.view.controller.api.ISmallMicController;
import com.baidu.voicesearchsdk.view.controller.api.ISmallUpScreenFragmentController;
import com.baidu.voicesearchsdk.view.controller.api.SmallMicController;
import com.baidu.voicesearchsdk.view.smallupview.SmallUpScreenFragment;
import com.baidu.voicesearchsdk.view.smallupview.VoiceSearchShellActivity;
import com.baidu.voicesearchsdk.voice.VoiceEngine;
import com.baidu.voicesearchsdk.voice.VoiceSessionController;
import com.baidu.voicesearchsdk.voice.VoiceStateManager;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音搜索sdk 外部使用api层代理实现类
 */
public class VoiceSearchManager implements VoiceSearchApi {

    private static final String  TAG       = "VoiceSearchManager";
    /**
     * Application context read by getApplicationContext, the skin methods and the launch paths; it
     * stays null until a call that stores a context has run.
     */
    private static Context           sContext;
    /**
     * Host callback set through setVoiceSearchCallback; startThirdEntryVoiceSearchWithFragment and
     * startWakeUpEntryVoiceSearch dereference it, so it must be set before either runs.
     */
    private        IVoiceSearchCallback mVoiceSearchCallback;

    /**
     * Private, so the eagerly created ourInstance returned by getInstance is the only instance;
     * building it also initializes the TaskScheduler singleton before any task is posted.
     */
    private VoiceSearchManager() {
        VoiceLog.v(TAG, "VoiceSearchManager");
        // 初始化任务调度器
        TaskScheduler.getInstance();
    }

    /**
     * 语音搜索管理器的单实例
     */
    private static VoiceSearchManager ourInstance = new VoiceSearchManager();

    /**
     * 获取语音搜索管理器实例
     * @return 语音搜索管理器实例
     */
    public static VoiceSearchManager getInstance() {
        return ourInstance;
    }

    /**
     *  执行js命令
     */
    private void executeJsCommand(final Context context, final Bundle
            bundle,final IThirdPartSearchCallBack callBack) {
        // A null bundle, which the JSON conversion can yield, only logs and returns.
        if (context == null || bundle == null) {
            VoiceLog.d(TAG, "executeJsCommand bundle is null");
            return;
        }
        // A missing method_name, or one not matched below, falls through every branch and does
        // nothing.
        final String method_name = bundle.getString("method_name");
        VoiceLog.d(TAG, "executeJsCommand method_name=" + method_name);
        // 轻启动从第三方进入语音搜索全链路入口
        if ("voiceInput".equals(method_name)) {
            // Titles and voiceFrom default to an empty string when absent; url has no default and
            // may be null. The two takeover flags default to 0 and 1.
            String url = bundle.getString("url");
            String upScreenTitle = bundle.getString("upScreenTitle", "");
            String upScreenGuideTitle = bundle.getString("upScreenGuideTitle", "");
            String upScreenGuideWakeUpTitle = bundle.getString("upScreenGuideWakeUpTitle", "");
            String upScreenGuideErrorTitle = bundle.getString("upScreenGuideErrorTitle", "");
            String upScreenGuideErrorWakeUpTitle = bundle.getString("upScreenGuideErrorWakeUpTitle",
                    "");
            String voiceFrom = bundle.getString("voiceFrom", "");
            // 是否需要接管语音唤醒后的动作 默认是"0" 不接管
            String shouldTakeOverWakeUp = bundle.getString("shouldTakeOverWakeUp", "0");
            // 是否需要接管识别结果的动作 默认是"1" 接管
            String shouldTakeOverRecognitionResult =
                    bundle.getString("shouldTakeOverRecognitionResult", "1");
            // 是否需要隐藏小上屏页面设置按钮
            String isHideSetting = bundle.getString("hide_setting_button", "show");
            // 将bundle 里的参数封装到请求里
            final VoiceSearchRequest request = new VoiceSearchRequest(callBack, url, upScreenTitle,
                    upScreenGuideTitle, upScreenGuideWakeUpTitle,
                    upScreenGuideErrorTitle, upScreenGuideErrorWakeUpTitle,
                    voiceFrom, shouldTakeOverWakeUp,shouldTakeOverRecognitionResult,
                    isHideSetting);
            JsMappingManager.INSTANCE.startVoiceInput(request);
            // 轻启动启动识别
        } else if ("startRecognition".equals(method_name)) {

            // Only starting is queued through the TaskScheduler; stop and cancel below call
            // RecognitionController directly. The task returns whatever the base
            // DelayedTask.execute returns.
            DelayedTask delayedTask = new DelayedTask() {
                @Override
                public boolean execute() {
                    RecognitionController.INSTANCE.startRecognition(bundle, callBack);
                    return super.execute();
                }
            };
            TaskScheduler.getInstance().post(delayedTask);
            // 轻启动停止识别
        } else if ("stopRecognition".equals(method_name)) {
            RecognitionController.INSTANCE.stopRecognition(callBack);
            // 轻启动取消识别
        } else if ("cancelRecognition".equals(method_name)) {
            RecognitionController.INSTANCE.cancelRecognition("");
        }
    }


    /**
     * 获取 语音搜素内部使用的全局上下文信息
     */
    public static Context getApplicationContext() {
        // Returns null until a call that stores a context has run.
        return sContext;
    }

    /**
     * Entry with source 2: an existing SmallUpScreenFragment is brought forward and sent 1568, any
     * other entry is closed before a delayed launch, and with no entry the shell starts
     * immediately from the application context.
     */
    @Override
    public void startWeakEntryVoiceSearch(Context context) {

        sContext = context.getApplicationContext();
        VoiceLog.i(TAG, "weak");
        // 判断是否已经有可以接受的入口存在
        if (isExistActivityEntry()) {
            // 判断是否已经有小上屏的fragment入口存在
            if (isSmallUpScreenFragmentEntryActivity()) {
                // Starting an activity from the application context requires
                // FLAG_ACTIVITY_NEW_TASK, here and in every launch below.
                Intent intent = new Intent(sContext, EmptyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sContext.startActivity(intent);
                VoiceLog.i(TAG, "之前有活动的小上屏入口，启动了一个空的activity 激活它");
                Message message = Message.obtain();
                message.what = 1568;
                EventCenter.getInstance().sendMessage(message);
            } else {
                VoiceLog.i(TAG, "之前没有活动的小上屏入口");
                // 启动弱入口对于原有的入口需要先执行清理动作
                forceCloseEntry(2);
                // forceCloseEntry(2) has just sent 1553, so the launch is posted with a delay of
                // 200, giving its receivers time to act before the new shell activity appears.
                startWeakEntry(context, 200);

            }
        } else {
            VoiceLog.i(TAG, "之前没有活动的入口");
            startWeakEntry(sContext, 0);

        }

    }

    /**
     * Returns without effect for a null callback, null context or empty JSON; otherwise the JSON
     * is converted into a new Bundle and routed by executeJsCommand, which also handles a null
     * conversion result.
     */
    @Override
    public void startThirdEntryVoiceSearch(final Context context, String jsonStr,
                                           IThirdPartSearchCallBack iThirdPartSearchCallBack) {
        VoiceLog.i(TAG, "startThirdEntryVoiceSearch-->context:" + context + "jsonStr:" +
                jsonStr + "iThirdPartSearchCallBack:" + iThirdPartSearchCallBack);

        if (iThirdPartSearchCallBack == null) {
            return;
        }


        if (context == null || TextUtils.isEmpty(jsonStr)) {
            return;
        }
        // 赋值 上下文对象
        sContext = context.getApplicationContext();

        final Bundle bundle = new Bundle();
        executeJsCommand(context, Tools.revertJsonStrToBundle(bundle, jsonStr),
                iThirdPartSearchCallBack);
    }

    /**
     * Unlike the command route, this always opens VoiceSearchShellActivity, with the request JSON
     * and the host's common parameters turned into intent extras; no third-party callback is
     * involved.
     */
    public void startThirdEntryVoiceSearchWithFragment(final Context context, String jsonStr) {
        VoiceLog.i(TAG, "startThirdEntryVoiceSearchWithFragment-->context:" + context + "jsonStr:" +
                jsonStr);

        if (context == null || TextUtils.isEmpty(jsonStr)) {
            return;
        }
        // 赋值 上下文对象
        sContext = context.getApplicationContext();

        final Bundle bundle = new Bundle();
        final Bundle params = Tools.revertJsonStrToBundle(bundle, jsonStr);

        if (params == null) {
            VoiceLog.d(TAG, "startThirdEntryVoiceSearchWithFragment bundle is null");
            return;
        }
        // When the common-parameter JSON is empty, the request bundle is launched as is; otherwise
        // revertJsonStrToBundle is applied to that same params bundle with the common JSON.
        String jsonStrParam = getVoiceSearchCallback().getCommonParams();
        Bundle paramsWithCommon = params;
        if (!TextUtils.isEmpty(jsonStrParam)) {
            paramsWithCommon = Tools.revertJsonStrToBundle(params, jsonStrParam);
        }

        // 轻启动第三方入口
        startThirdEntryVoiceSearch(context, paramsWithCommon);
    }

    @Override
    public IInputMethodController createInputMethodController(Context context,
                                                              AttributeSet attrs) {
        sContext = context.getApplicationContext();
        return new InputMethodController(context, attrs);
    }

    @Override
    public void destroyInputMethodController(IInputMethodController inputMethodController) {

    }

    public ISmallMicController createSmallMicController(Context context) {
        // setContext is handed the application context and takes getApplicationContext of it
        // again; the controller itself is built without a context.
        setContext(context.getApplicationContext());
        return new SmallMicController();
    }

    @Override
    public ISmallUpScreenFragmentController createSmallUpScreenFragmentController(Context context,
                    String businessTitle, IVoiceSearchFragmentControllerCallback controllerCallback) {
        setContext(context.getApplicationContext());
        return new SmallUpScreenFragmentController(context,businessTitle,controllerCallback);
    }

    /**
     * 监测当前是否已经存在一个入口，可以被复用
     */
    public boolean isExistActivityEntry() {

        // Any receiver registered for 1553 counts as an existing entry, whatever its type;
        // isSmallUpScreenFragmentEntryActivity narrows this to SmallUpScreenFragment receivers.
        return EventCenter.getInstance().hasReceiver(1553);
    }

    /**
     * 检测存在的入口是否包含小上屏的fragment 入口
     */
    public boolean isSmallUpScreenFragmentEntryActivity() {
        // Scans the 1553 receivers and stops at the first SmallUpScreenFragment; a null set, an
        // empty one, or one holding only other types gives false.
        boolean result = false;
        Set<Object> lists = EventCenter.getInstance().getReceivers(1553);
        SmallUpScreenFragment smallUpScreenFragment = null;
        if (lists != null) {
            for (Object object : lists) {
                if (object instanceof SmallUpScreenFragment) {
                    smallUpScreenFragment = (SmallUpScreenFragment) object;
                    break;
                }
            }
        }
        if (smallUpScreenFragment != null) {
            result = true;
        }
        return result;
    }

    /**
     * 轻启动（弱入口）
     *
     * @param context 上下文
     * @param delay 延迟启动的时间
     */
    private void startWeakEntry(Context context, long delay) {
        VoiceLog.i(TAG, " startWeakEntry " +
                "弱入口启动需要延迟的时间：" + delay);
        // Delay 0 launches immediately on the calling thread; any other value puts the context in
        // the task's parameter map under the key context and posts the task with that delay.
        if (0 == delay) {
            startWeakEntry(context);
        } else {

            HashMap<String, Object> map = new HashMap<>();
            map.put("context", context);
            DelayedTask delayedTask = new DelayedTask(map) {
                @Override
                public boolean execute() {
                    VoiceLog.i(TAG,"开始了启动了弱入口任务");
                    HashMap<String, Object> hashMap = getParams();
                    // The task returns false without launching when the map is null or its context
                    // entry is missing or not a Context, and true after the launch.
                    if (hashMap == null) {
                        return false;
                    }
                    Object obj = hashMap.get("context");
                    if (obj != null) {
                        if (obj instanceof Context) {
                            Context context = (Context) obj;
                            VoiceSearchManager.this.startWeakEntry(context);
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                    return true;
                }
            };
            TaskScheduler.getInstance().postDelayed(delayedTask, delay);
        }
    }

    /**
     * 清理所有活动的入口的消息
     *
     * @param messageType 从哪里起来的
     */
    public void forceCloseEntry(int messageType) {
        // messageType travels in message.obj as a boxed Integer, letting receivers see which path
        // asked for the close: 2 from startWeakEntryVoiceSearch, 6 from the wake-up path.
        Message message = Message.obtain();
        message.what = 1553;
        message.obj = messageType;
        EventCenter.getInstance().sendMessage(message);
        VoiceLog.i(TAG, "发送了强制关闭所有活动入口的通知");
    }

    /**
     * 轻启动（弱入口）
     *
     * @param context 上下文
     */
    private void startWeakEntry(Context context) {

        VoiceLog.i(TAG, " startWeakEntry");
        Intent intent = new Intent(context, VoiceSearchShellActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        VoiceLog.i(TAG, "启动了弱入口");
    }

    /**
     * Ignores null, so a stored context is never cleared; otherwise keeps the application context
     * of the argument.
     */
    public static void setContext(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    // 启动第三方入口
    private void startThirdEntryVoiceSearch(Context context, Bundle bundle) {
        // voiceSearchFrom 5 is written into the given bundle itself before it is copied into the
        // intent; the launch uses sContext, which startThirdEntryVoiceSearchWithFragment stores
        // just before.
        if (context != null && bundle != null) {
            Intent intent = new Intent(context, VoiceSearchShellActivity.class);
            bundle.putInt("voiceSearchFrom", 5);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sContext.startActivity(intent);
        }
    }

    public IVoiceSearchCallback getVoiceSearchCallback() {
        return mVoiceSearchCallback;
    }

    public void setVoiceSearchCallback(IVoiceSearchCallback voiceSearchCallback) {
        mVoiceSearchCallback = voiceSearchCallback;
    }

    @Override
    public void startVoiceWakeUp(Context context) {
        // A null context logs and returns. The enabled flag is persisted before
        // VoiceSessionController.startWakeUp is called, so it reads true even if that call throws.
        if (context == null) {
            VoiceLog.d(TAG, "startVoiceWakeUp --> context is NULL! return ");
            return;
        }
        sContext = context.getApplicationContext();
        // 记录当前的唤醒是打开的
        PreferenceHelper.getInstance(context).setWakeUpEnabled(true);
        VoiceSessionController.getInstance().startWakeUp();
    }

    @Override
    public void stopVoiceWakeUp(Context context) {
        // Unlike startVoiceWakeUp, this leaves the stored context alone; false is persisted before
        // stopWakeUp is called.
        if (context == null) {
            VoiceLog.d(TAG, "stopVoiceWakeUp --> context is NULL! return ");
            return;
        }
        // 记录当前的唤醒是关闭的
        PreferenceHelper.getInstance(context).setWakeUpEnabled(false);

        VoiceSessionController.getInstance().stopWakeUp();
    }

    /**
     * 设置唤醒的license文件路径
     *
     * @param context
     * @param filePath
     */
    public void setWakeUpLicensePath(Context context, String filePath) {
        // Stores the path under license-file-path only for a non-null context and non-empty path;
        // otherwise logs an error and keeps any earlier value.
        if (context != null && !TextUtils.isEmpty(filePath)) {
            PreferenceHelper.getInstance(context)
                    .putString("license-file-path", filePath);
        } else {
            VoiceLog.e(TAG, "setWakeUpLicensePath context or path is null");
        }
    }

    /**
     * Goes through the stored application context, not a parameter. Path and mode 1 are written
     * before message 1543 is sent, so a receiver reading these preferences on 1543 sees the new
     * values.
     */
    public void setVoiceSkinAssetsPath(String filePath){
        VoiceLog.d(TAG, "setVoiceSkinAssetsPath filePath:"+filePath);
        //先存在本地
        PreferenceHelper.getInstance(getApplicationContext()).putString("skin_baidu_box_filepath", filePath);
        PreferenceHelper.getInstance(getApplicationContext()).putInt("skin_baidu_box_mode",
                1);
        //通知
        Message msg = Message.obtain();
        msg.what = 1543;
        EventCenter.getInstance().sendMessage(msg);
    }
    /**
     * Counterpart of setVoiceSkinAssetsPath: empty path and mode 0, then the same 1543 message.
     */
    public void resetVoiceSkinPath(){
        VoiceLog.d(TAG, "resetVoiceSkinPath");
        //先存在本地
        PreferenceHelper.getInstance(getApplicationContext()).putString("skin_baidu_box_filepath", "");
        PreferenceHelper.getInstance(getApplicationContext()).putInt("skin_baidu_box_mode",
                0);
        //通知
        Message msg = Message.obtain();
        msg.what = 1543;
        EventCenter.getInstance().sendMessage(msg);
    }

    /**
     * 唤醒成功，处理Activity启动
     */
    @Override
    public void startWakeUpEntryVoiceSearch() {
        // Empty common parameters are parsed as {}; voiceFrom is then set to wakeup, so {"a":1}
        // becomes {"a":1,"voiceFrom":"wakeup"}, which is only logged here. Invalid JSON leaves
        // paramsObject null, and the method then does nothing further.
        String paramsJson = getInstance().getVoiceSearchCallback().getCommonParams();
        JSONObject paramsObject = null;
        try {
            // 每次唤醒都需要设置参数
            paramsObject = new JSONObject(TextUtils.isEmpty(paramsJson) ? "{}" : paramsJson);
            paramsObject.put("voiceFrom", "wakeup");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (paramsObject != null) {
            // Wake-up mode 3 is set when a voice session is already running, 4 otherwise.
            if (VoiceStateManager.getInstance()
                    .isInSession()){
                VoiceEngine.getInstance().setWakeUpMode(3);
            }else{
                VoiceEngine.getInstance().setWakeUpMode(4);
            }
            // Message 1569 goes out before the private overload runs; that overload sends 1570
            // after its branches, but its null-context and no-entry branches return before
            // reaching it.
            VoiceLog.d(TAG, "wakeUpSuccess startWakeUpEntryVoiceSearch; paramsJson = " +
                    paramsObject.toString());
            // 禁用按钮
            notifyOuterButtonDisable();
            //弱入口启动
            startWakeUpEntryVoiceSearch(getApplicationContext());
        }
    }

    /**
     * 开始唤醒成功Activity的启动
     *
     * @param context 上下文
     */
    private void startWakeUpEntryVoiceSearch(Context context) {
        // Receives the stored application context from the public overload, so it returns at once
        // if none was ever stored.
        if (context == null) {
            return;
        }

        sContext = context.getApplicationContext();
        VoiceLog.i(TAG, "wake up");
        // The wake-up sound plays only outside a session, the same case in which the public
        // overload chose mode 4.
        if (!VoiceStateManager.getInstance().isInSession()){
            //播放声音
            SoundPlayer.play(getApplicationContext(), R.raw.mms_voice_wakeup_start);
        }
        // 判断是否已经有可以接受唤醒的入口存在
        if (isExistWakeUpScreen()) {
            // A 1557 receiver takes precedence over every entry check below: it is sent 1557 and
            // no activity is launched.
            VoiceLog.i(TAG, "已经有可以接受唤醒的入口存在");
            Message message = Message.obtain();
            message.what = 1557;
            Bundle bundle = message.getData();
            if(bundle==null){
                bundle = new Bundle();
            }else{
                bundle.clear();
            }
            bundle.putString("voiceFrom",
                    "wakeup");
            EventCenter.getInstance().sendMessage(message);
        } else {
            // 判断是否已经有activity 轻启动的入口存在
            if(!isExistActivityEntry()){
                VoiceLog.i(TAG, "之前没有活动的入口");
                //启动一个新的activity 的轻启动入口
                startWeakEntry(sContext,0);
                return;
            }else{

                // 判断是否已经有小上屏的fragment入口存在
                if (!isSmallUpScreenFragmentEntryActivity()) {
                    // An entry exists but none is a SmallUpScreenFragment: send 1553 with source 6
                    // and launch the shell after a delay of 200, as startWeakEntryVoiceSearch
                    // does.
                    VoiceLog.i(TAG, "之前没有活动的小上屏入口");
                    // 启动弱入口对于原有的入口需要先执行清理动作
                    forceCloseEntry(6);
                    //启动一个新的activity 的轻启动入口
                    startWeakEntry(context, 200);

                } else {
                    // 这里可以通过跳转空的activity激活它
                    Intent intent = new Intent(sContext, EmptyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sContext.startActivity(intent);
                    VoiceLog.i(TAG, "之前有活动的小上屏入口，启动了一个空的activity 激活它");
                    // 通知已有的入口: 1568, as in startWeakEntryVoiceSearch, since none takes 1557 here
                    Message message = Message.obtain();
                    message.what = 1568;
                    EventCenter.getInstance().sendMessage(message);

                }
            }
        }
        notifyOuterButtonEnable();
    }


    /**
     * 判断当前是否有可以接收唤醒的入口
     *
     * @return boolean
     */
    private boolean isExistWakeUpScreen() {

        // True when any receiver is registered for 1557, checked separately from the 1553 entry
        // receivers.
        return EventCenter.getInstance().hasReceiver(1557);
    }

    /**
     * 设置提示外部语音按钮不可用
     */
    private void notifyOuterButtonDisable() {
        Message message = Message.obtain();
        message.what = 1569;
        EventCenter.getInstance().sendMessage(message);
    }

    /**
     * 设置提示外部语音按钮可用
     */
    private void notifyOuterButtonEnable() {
        Message message = Message.obtain();
        message.what = 1570;
        EventCenter.getInstance().sendMessage(message);
    }

}
