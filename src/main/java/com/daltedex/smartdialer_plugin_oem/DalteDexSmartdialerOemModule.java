/*
 * Gives a host activity a client for a separate caller-ID package. It starts that package's
 * background service, binds to its IOemModule AIDL interface, and reads caller-ID rows from its
 * content provider. Screens in that package open through explicit intents, some with
 * startActivityForResult and a REQCODE constant so the host can tell the results apart in
 * onActivityResult. Marking, black/white lists, keyword lists and SMS blocking go through the
 * bound proxy, which the service connection fills in asynchronously. Until then, or whenever a
 * remote call throws, each wrapper prints the stack trace and returns false, null or an empty
 * list. The static lookups need only a Context and do not depend on the binding.
 */
package com.daltedex.smartdialer_plugin_oem;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import com.daltedex.smartdialer.aidl.CallerIdLog;
import com.daltedex.smartdialer.aidl.IOemModule;
import com.daltedex.smartdialer.aidl.SmsBlockItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance belongs to one activity: the constructor binds with that activity, and destroy()
 * unbinds with the same activity and connection.
 */
public class DalteDexSmartdialerOemModule {

    /**
     * Service in the companion package that the constructor binds to for the IOemModule proxy.
     */
    private static final String AIDLSERVICE_CLASS_NAME = "com.daltedex.smartdialer.aidl.OemModuleAIDLService";
    private static final String YELLOW_PAGE_CLASS_NAME = "com.daltedex.smartdialer.yellowpage.YPDialer";
    private static final String OFFLINE_DATA_CLASS_NAME = "com.daltedex.smartdialer.assist.InsightSetting";
    /**
     * Package named explicitly by every intent this class builds and by the service component it
     * starts.
     */
    private static final String MAIN_PACKAGE_NAME = "com.daltedex.smartdialer_oem_module_tts";
    /**
     * Started, not bound, by startDaltedexService from the constructor and before provider and
     * attribute lookups.
     */
    private static final String TSERVICE_CLASS_NAME = "com.daltedex.smartdialer.TService";
    private static final String VIEW_DETAIL_EXTRA_UNKNOWN_NUMBER = "view_detail_extra_unknown_number";
    /**
     * Extra keys shared with the companion screens; of this group only number, type, markAction
     * and forceDialogStyle are written by this class.
     */
    public static final String INTENTKEY_NAME = "name";
    public static final String INTENTKEY_NUMBER = "number";
    public static final String INTENTKEY_ATTRIBUTE = "attribute";
    public static final String INTENTKEY_VENDOR = "telType";
    public static final String INTENTKEY_TYPE = "type";
    public static final String INTENTKEY_MARK_ACTION = "markAction";
    public static final String INTENTKEY_CLASSIFY = "classify";
    public static final String INTENTKEY_ISVERIFIED = "isVerified";
    public static final String INTENTKEY_CLASSIFYNAME = "classifyName";
    public static final String INTENTKEY_ISVIP = "isVip";
    public static final String INTENTKEY_VIPPHOTO = "vipPhoto";
    public static final String INTENTKEY_VIPMSG = "vipMsg";
    public static final String INTENTKEY_MARKEDCOUNT = "markedCount";
    public static final String INTENTKEY_CALLLOGID = "callLogId";
    public static final String INTENTKEY_FORCEDIALOGSTYLE = "forceDialogStyle";



    /**
     * Keys for the preference-change extras built by both setPreference overloads.
     */
    public static final String INTENTKEY_KEY = "key";
    public static final String INTENTKEY_VALUE = "value";
    public static final String INTENTKEY_BUNDLE = "bundle";
    /**
     * Request codes passed to startActivityForResult: 1 for setPreference, 2 for
     * launchCallerDetail, 3 for launchMarkDialog; they must stay distinct so the host activity can
     * route onActivityResult.
     */
    public static final int REQCODE_CALLER_DETAIL = 2;

    private static final String OEM_MODULE_AIDL_NAME = "com.daltedex.smartdialer.aidl.IOemModule";
    private static final String CALLER_ID_RESULT_ACTION = "CallerIdResult";
    private static final String MARK_CLASS_NAME = "com.daltedex.smartdialer.yellowpage.ModuleMarkCaller";
    private static final String MODULE_ASSISTANT_CLASS_NAME = "com.daltedex.smartdialer.assist.ModuleAssistant";
    private static final String SETTINGS_CLASS_NAME = "com.daltedex.smartdialer.TMain";
    private static final String CALLERID_SETTINGS_CLASS_NAME = "com.daltedex.smartdialer.plugin.CallerIdSetting";
    private static final String CALLER_TELL_LIST_CLASS_NAME = "com.daltedex.smartdialer.yellowpage.CallerIdInfoShow";

    private static final String BLACKWHITE_LIST_CLASS_NAME = "com.daltedex.smartdialer.plugin.BlackWhiteSetting";
    private static final String BLOCKING_SETTING_CLASS_NAME = "com.daltedex.smartdialer.plugin.BlockingSetting";
    private static final String SMS_BLOCKING_SETTING_CLASS_NAME = "com.daltedex.smartdialer.plugin.SmsBlockingSetting";
    private static final String PHONE_BLOCKING_SETTING_CLASS_NAME = "com.daltedex.smartdialer.plugin.PhoneBlockingSetting";

    private static final String ACTION_VIEW_DETAIL = "com.daltedex.smartdialer.action.VIEW_DETAIL_OEM";

    public static final int REQCODE_CALLER_ID_RESULT = 0;
    public static final String AUTHORITY = "com.daltedex.smartdialer.TouchPalCallerIdProvider_oem_module_tts";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + "callerid");

    public static final int REQCODE_PREFERENCE = 1;

    public static final int REQCODE_MARK_CALLER = 3;


    public interface ICallerIdResultReceiver {
        void onReceive(Context context, Intent intent);
    }

    /**
     * Starts the service first, then binds with BIND_AUTO_CREATE; the proxy field is set later on
     * the main thread in onServiceConnected, so proxy-based methods called right after
     * construction fall into their catch blocks.
     */
    public DalteDexSmartdialerOemModule(Activity parent) {
        activity = parent;
        startDaltedexService(parent);


        Intent serviceIntent = new Intent();
        serviceIntent.setClassName(MAIN_PACKAGE_NAME, AIDLSERVICE_CLASS_NAME);
        parent.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds the connection made in the constructor; the started service is not stopped, and a
     * second call makes unbindService throw because the connection is no longer registered.
     */
    public void destroy() {
        activity.unbindService(serviceConnection);
    }

    private Activity activity;
    /**
     * Null until onServiceConnected runs; every remote wrapper below dereferences it inside a try
     * block, so the null case ends in the catch.
     */
    private IOemModule oemModuleAIDL = null;
    /**
     * Shared by all instances and static callers; startDaltedexService reuses it and only resets
     * its component.
     */
    private static Intent intent = new Intent();
    private static ComponentName componentName = new ComponentName(MAIN_PACKAGE_NAME, TSERVICE_CLASS_NAME);

    /**
     * onServiceDisconnected leaves the old proxy in place, so calls after a disconnect reach a
     * dead binder and end in the catch blocks.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            oemModuleAIDL = IOemModule.Stub.asInterface(service);
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };


    /**
     * startService on a service that is already running only delivers another start command, so
     * calling this before every lookup is harmless.
     */
    private static void startDaltedexService(Context context) {
        intent.setComponent(componentName);
        context.startService(intent);
    }

    /**
     * The result comes back to the host's onActivityResult with REQCODE_CALLER_DETAIL.
     */
    public void launchCallerDetail(String phoneNumber) {
        Intent intent = getCallerDetailIntent(phoneNumber);
        activity.startActivityForResult(intent, REQCODE_CALLER_DETAIL);
    }

    /**
     * The action is resolved within the module's own package, so only its activity that handles
     * ACTION_VIEW_DETAIL_OEM receives it.
     */
    public Intent getCallerDetailIntent(String phoneNumber) {
        Intent intent = new Intent();
        intent.setAction(ACTION_VIEW_DETAIL);
        intent.setPackage(MAIN_PACKAGE_NAME);
        intent.putExtra(VIEW_DETAIL_EXTRA_UNKNOWN_NUMBER, phoneNumber);
        return intent;
    }

    /**
     * Opens the caller list with its "tab" extra set to 0; FLAG_ACTIVITY_NEW_TASK asks for a
     * separate task, as in the launchers below.
     */
    public void launchCallerTellList() {
        Intent intent = new Intent();
        intent.setClassName(MAIN_PACKAGE_NAME, CALLER_TELL_LIST_CLASS_NAME);
        intent.putExtra("tab", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Passes "callertell" as true to the offline data screen.
     */
    public void launchOfflineData() {
        Intent intent = new Intent();
        intent.setClassName(MAIN_PACKAGE_NAME, OFFLINE_DATA_CLASS_NAME);
        intent.putExtra("callertell", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public void launchYellowPage() {
        Intent intent = new Intent();
        intent.setClassName(MAIN_PACKAGE_NAME, YELLOW_PAGE_CLASS_NAME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public void launchSettings() {
        Intent intent = new Intent();
        intent.setClassName(MAIN_PACKAGE_NAME, SETTINGS_CLASS_NAME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public void launchCallerIdSettings() {
        Intent intent = new Intent();
        intent.setClassName(MAIN_PACKAGE_NAME, CALLERID_SETTINGS_CLASS_NAME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public void launchBlackWhiteList() {
        Intent intent = new Intent();
        intent.setClassName(MAIN_PACKAGE_NAME, BLACKWHITE_LIST_CLASS_NAME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public void launchBlockingSettings() {
        Intent intent = new Intent();
        intent.setClassName(MAIN_PACKAGE_NAME, BLOCKING_SETTING_CLASS_NAME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public void launchPhoneBlockingSettings() {
        Intent intent = new Intent();
        intent.setClassName(MAIN_PACKAGE_NAME, PHONE_BLOCKING_SETTING_CLASS_NAME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public void launchSmsBlockingSettings() {
        Intent intent = new Intent();
        intent.setClassName(MAIN_PACKAGE_NAME, SMS_BLOCKING_SETTING_CLASS_NAME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }


    /**
     * Opens the mark dialog for one number; the result comes back to the host with
     * REQCODE_MARK_CALLER.
     */
    public void launchMarkDialog(String phoneNumber, boolean forceDialogStyle) {
        Intent intent = new Intent();
        intent.setClassName(MAIN_PACKAGE_NAME, MARK_CLASS_NAME);
        intent.putExtra(INTENTKEY_MARK_ACTION, "dialog");
        intent.putExtra(INTENTKEY_NUMBER, phoneNumber);
        intent.putExtra(INTENTKEY_FORCEDIALOGSTYLE, forceDialogStyle);
        activity.startActivityForResult(intent,REQCODE_MARK_CALLER);
    }





    /**
     * Sends the change as an activity request rather than a remote call, so it does not need the
     * binding; the "boolean" type extra separates it from the string overload.
     */
    public void setPreference(String key, boolean value) {
        Intent intent = new Intent();
        intent.setClassName(MAIN_PACKAGE_NAME, MODULE_ASSISTANT_CLASS_NAME);
        intent.putExtra(INTENTKEY_KEY, key);
        intent.putExtra(INTENTKEY_VALUE, value);
        intent.putExtra(INTENTKEY_TYPE, "boolean");
        intent.putExtra("change", true);
        intent.putExtra("pref", true);
        activity.startActivityForResult(intent, REQCODE_PREFERENCE);
    }

    /**
     * Same request as the boolean overload, with value as a string and type "string".
     */
    public void setPreference(String key, String value) {
        Intent intent = new Intent();
        intent.setClassName(MAIN_PACKAGE_NAME, MODULE_ASSISTANT_CLASS_NAME);
        intent.putExtra(INTENTKEY_KEY, key);
        intent.putExtra(INTENTKEY_VALUE, value);
        intent.putExtra(INTENTKEY_TYPE, "string");
        intent.putExtra("change", true);
        intent.putExtra("pref", true);
        activity.startActivityForResult(intent, REQCODE_PREFERENCE);
    }

    /**
     * Queries with no selection and the number as the only selection argument, then reads the
     * first row by column position: 0 name, 1 attribute, 2 vendor, 3 mark type, 4 marked flag, 5
     * classify name, 6 photo blob, 7 verified flag, 8 marked count. It returns null when the
     * cursor is null or empty, or when reading throws.
     */
    private static CallerIdResult getSingleCallerIdResult(String phoneNumber,
                                                          ContentResolver contentResolver) {
        CallerIdResult callerIdResult = null;
        Cursor cursor = contentResolver.query(CONTENT_URI, null, null, new String[]{phoneNumber}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                String attribute = cursor.getString(1);
                String vendor = cursor.getString(2);
                String markType = cursor.getString(3);
                String isMarkedStr = cursor.getString(4);
                String classifyName = cursor.getString(5);
                byte[] vipPhoto = cursor.getBlob(6);
                String isVerifiedStr = cursor.getString(7);
                // Flags are text columns: only the exact string "true" counts, so "TRUE" or "1"
                // give false; a null column throws here and the method returns null.
                boolean isMarked = isMarkedStr.equals("true");

                boolean isVerified = isVerifiedStr.equals("true");
                int markedCount = cursor.getInt(8);
                callerIdResult = new CallerIdResult(phoneNumber, attribute, name, vendor, markType, isMarked, classifyName, vipPhoto, isVerified, markedCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released whether the row was read, missing or
            // failed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return callerIdResult;
    }

    /**
     * Starts the service, then queries on the calling thread; the result is null when the provider
     * has no row for the number.
     */
    public static CallerIdResult getCallerIdResult(Context context, String phoneNumber) {
        startDaltedexService(context);
        ContentResolver contentResolver = context.getContentResolver();
        return getSingleCallerIdResult(phoneNumber, contentResolver);
    }






    /**
     * Returns an array with the same length and order as phoneNumbers, holding null where a number
     * has no row; an empty array still sends the two framing queries.
     */
    public static CallerIdResult[] getCallerIdResult(Context context, String[] phoneNumbers) {
        startDaltedexService(context);
        ContentResolver contentResolver = context.getContentResolver();
        CallerIdResult[] callerIdResults = new CallerIdResult[phoneNumbers.length];
        int index = 0;
        // The batch is framed by queries for the literal strings "start" and "end", whose results
        // are discarded; the provider receives them before the first number and after the last.
        getSingleCallerIdResult("start", contentResolver);
        for (String phoneNumber: phoneNumbers) {
            callerIdResults[index++] = getSingleCallerIdResult(phoneNumber, contentResolver);
        }
        getSingleCallerIdResult("end", contentResolver);
        return callerIdResults;
    }

    /**
     * Starts the service, then asks the bound proxy; the result is null if the proxy is not yet
     * set or the call throws.
     */
    public String getPhoneAttribute(Context context, String phoneNumber) {
        startDaltedexService(context);
        String attribute = null;
        try {
            attribute = oemModuleAIDL.getPhoneAttribute(phoneNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attribute;
    }

    public boolean unMarkCaller(String number) {
        boolean success = false;
        try {
            success = oemModuleAIDL.unMarkCaller(number);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public boolean markCaller(String number, String markType) {
        boolean success = false;
        try {
            success = oemModuleAIDL.markCaller(number, markType);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Sends the enum position, not its name: HOUSE_AGENT is 0, PROMOTE_SALES 1, EXPRESS 2, FRAUD
     * 3, CRANK 4, so reordering or inserting constants changes the numbers sent. A null classify
     * throws inside the try and returns false.
     */
    public boolean markCaller(String number, MarkClassfiy classify) {
        boolean success = false;
        try {
            success = oemModuleAIDL.markCaller(number, classify.ordinal());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Starts from an empty list so a failed or unbound call still returns an empty list; on
     * success the list the service returns replaces it.
     */
    public List<CallerIdLog> getCallerIdLog() {
        List<CallerIdLog> list = new ArrayList<CallerIdLog>();
        try {
            list = oemModuleAIDL.getCallerIdLog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public void addToPhoneBlackList(String number) {
        try {
            oemModuleAIDL.addToPhoneBlackList(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes one remote call per number; each failure is caught inside the single-number method, so
     * the loop goes on to the next entry.
     */
    public void addToPhoneBlackList(String[] numbers) {
        for (String number : numbers) {
            addToPhoneBlackList(number);
        }
    }

    public void addToPhoneWhiteList(String number) {
        try {
            oemModuleAIDL.addToPhoneWhiteList(number);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same per-number loop as the blacklist overload, and a failed number does not stop the rest.
     */
    public void addToPhoneWhiteList(String[] numbers) {
        for (String number : numbers) {
            addToPhoneWhiteList(number);
        }
    }

    public void addToKeywordBlackList(String keyword) {
        try {
            oemModuleAIDL.addToKeywordBlackList(keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One remote call per keyword, with failures caught per keyword.
     */
    public void addToKeywordBlackList(String[] keywords) {
        for (String keyword : keywords){
            addToKeywordBlackList(keyword);
        }
    }

    /**
     * One remote call; a failure is printed and ignored, like the add methods.
     */
    public void removeFromPhoneBlackWhiteList(String number) {
        try {
            oemModuleAIDL.removeFromPhoneBlackWhiteList(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeFromKeywordBlackList(String keyword) {
        try {
            oemModuleAIDL.removeFromKeywordBlackList(keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<SmsBlockItem> getSmsBlockHistory() {
        List<SmsBlockItem> list = new ArrayList<SmsBlockItem>();
        try {
            list = oemModuleAIDL.getSmsBlockHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public void setSmsBlockEnable(boolean isEnable) {
        try {
            oemModuleAIDL.setSmsBlockEnable(isEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both when blocking is off and when the call fails or the proxy is not yet set.
     */
    public boolean isSmsBlockEnable() {
        boolean enable = false;
        try {
            enable = oemModuleAIDL.isSmsBlockEnable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enable;
    }

    /**
     * Order matters because markCaller(String, MarkClassfiy) sends ordinal().
     */
    public enum MarkClassfiy {
        HOUSE_AGENT,
        PROMOTE_SALES,
        EXPRESS,
        FRAUD,
        CRANK
    }
}
