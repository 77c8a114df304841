/*
 * Robolectric tests for the user centre and the screens it opens, run against a server started for
 * each test with one user, id "7", registered under PHONE with password "abc123".
 * UserSettings.userInfo is static, so setUp clears it; openCentre sets and saves it to act as a
 * logged-in user, while logIn goes through LoginActivity instead. The centre loads a profile and a
 * balance over the network, and the tests wait for both with the await and type helpers shared
 * from AccountTest before reading text views. They cover profile display and editing, logout, the
 * OCR mode and clip count settings, each button's target screen, and changing the phone number.
 */
package com.wellelor.voiceback.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.wellelor.voiceback.user.AccountTest.await;
import static com.wellelor.voiceback.user.AccountTest.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellelor.clip.ClipActivity;
import com.wellelor.stub.AccountEndpoints;
import com.wellelor.stub.StandInServer;
import com.wellelor.stub.UserEndpoints;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.activity.ShortcutGestureSettingsActivity;
import com.wellelor.voiceback.activity.ShortcutKeyActivity;
import com.wellelor.voiceback.user.bean.UserInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    private static final String PHONE = "13800138000";
    private StandInServer server;
    /**
     * Kept so tests can compare the server's record after a change, as the phone-change test does
     * by equality with this object.
     */
    private AccountEndpoints.User user;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AccountEndpoints.install(server);
        UserEndpoints.install(server);
        user = new AccountEndpoints.User();
        user.userId = "7";
        user.mobile = PHONE;
        user.password = "abc123";
        AccountEndpoints.users(server).put(PHONE, user);
        // Static state, so it is cleared before each test rather than left from a previous one.
        UserSettings.userInfo = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheLoggedInUsersProfileAndBalance() {
        // The profile uses the NickName and Sex keys and is stored under user id "7".
        JsonObject profile = new JsonObject();
        profile.addProperty("NickName", "小明");
        profile.addProperty("Sex", "男");
        UserEndpoints.profiles(server).put("7", profile);
        // Logging in through the real screen saves user "7", so the centre asks for that profile.
        logIn();

        UserCentreActivity centre = Robolectric.buildActivity(UserCentreActivity.class).setup().get();
        // Waits until the balance line has text; the profile fields are then read directly.
        await(() -> text(centre, R.id.user_amount_and_times_text_view).isEmpty() ? null : true);
        assertEquals("昵称：小明", text(centre, R.id.user_nickname_text_view));
        assertEquals("男", text(centre, R.id.user_sex_text_view));
        // This user has no balance or free counts, so every figure in the formatted line is zero.
        assertEquals("余额：0.0元，免费文字识别：0次，免费验证码识别：0次", text(centre, R.id.user_amount_and_times_text_view));
    }

    @Test
    public void editInfoSavesAProfileThatHadNoSex() {
        // With no profile stored for "7", the sex view still shows "女", so saving the male option
        // below shows a visible change.
        UserCentreActivity centre = openCentre();
        assertEquals("女", text(centre, R.id.user_sex_text_view));
        centre.findViewById(R.id.edit_user_info_button).performClick();
        UserEditInfoActivity edit = Robolectric.buildActivity(UserEditInfoActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        type(edit, R.id.user_nickname_edit, "小红");
        // Saving sends the profile; the screen finishes only after the server answers, hence the
        // await.
        edit.findViewById(R.id.user_sex_male).performClick();
        edit.findViewById(R.id.user_info_save).performClick();
        await(() -> edit.isFinishing() ? true : null);
        assertEquals("小红", UserEndpoints.profiles(server).get("7").get("NickName").getAsString());

        // A freshly opened centre reads the profile back from the server, showing the saved
        // nickname and sex.
        UserCentreActivity again = openCentre();
        assertEquals("昵称：小红", text(again, R.id.user_nickname_text_view));
        assertEquals("男", text(again, R.id.user_sex_text_view));
    }

    @Test
    public void logoutThenReopenedCentreSaysNotLoggedIn() {
        UserCentreActivity centre = openCentre();
        // Logout asks for confirmation; the positive button clears both the static userInfo and
        // the saved copy, then finishes the centre.
        centre.findViewById(R.id.logout_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(centre.isFinishing());
        assertNull(UserSettings.userInfo);
        assertNull(UserSettings.getUserInfo(context()));

        UserCentreActivity again = Robolectric.buildActivity(UserCentreActivity.class).setup().get();
        // With no user saved, the centre shows a toast on open; the edit button then refuses with
        // its own toast and starts nothing.
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        again.findViewById(R.id.edit_user_info_button).performClick();
        assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void ocrModeAndClipCountAreStored() {
        UserCentreActivity centre = openCentre();
        centre.findViewById(R.id.set_ocr_mode_button).performClick();
        // Item 2 of the OCR dialog selects OCR_MODE_ACCURATE, which is saved at once and shown on
        // the button.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(UserInfoBean.OCR_MODE_ACCURATE, UserSettings.getUserInfo(context()).getOcrMode());
        assertEquals("文字识别方式：通用文字识别（高精度版）", text(centre, R.id.set_ocr_mode_button));
        // Logging in again and opening a new centre shows the same mode, so the choice survives a
        // fresh login.
        logIn();
        UserCentreActivity again = Robolectric.buildActivity(UserCentreActivity.class).setup().get();
        assertEquals("文字识别方式：通用文字识别（高精度版）", text(again, R.id.set_ocr_mode_button));

        // The clip count starts at 10; item 0 stores 5 in "other_settings" under cloud_clip_count
        // and updates the button.
        assertEquals("剪贴图标数目：10个", text(centre, R.id.set_clip_icon_count_button));
        centre.findViewById(R.id.set_clip_icon_count_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(5, context().getSharedPreferences("other_settings", Context.MODE_PRIVATE).getInt("cloud_clip_count", 0));
        assertEquals("剪贴图标数目：5个", text(centre, R.id.set_clip_icon_count_button));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        UserCentreActivity centre = openCentre();
        // buttons and screens are parallel arrays, and the face and plain variants of gesture and
        // key settings open the same activity class.
        int[] buttons = {R.id.edit_user_password_button, R.id.face_gesture_settings_button, R.id.gesture_settings_button,
                R.id.face_key_settings_button, R.id.key_settings_button, R.id.clip_button, R.id.backup_button};
        Class<?>[] screens = {ChangePwActivity.class, ShortcutGestureSettingsActivity.class, ShortcutGestureSettingsActivity.class,
                ShortcutKeyActivity.class, ShortcutKeyActivity.class, ClipActivity.class, BackupsActivity.class};
        Intent intent = null;
        for (int i = 0; i < buttons.length; i++) {
            centre.findViewById(buttons[i]).performClick();
            intent = shadowOf(centre).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
        // The last intent, from the backup button, builds BackupsActivity, which shows the
        // account's phone.
        BackupsActivity backups = Robolectric.buildActivity(BackupsActivity.class, intent).setup().get();
        assertEquals("帐号：" + PHONE, text(backups, R.id.user_account));
    }

    @Test
    public void changedPhoneSendsTheUserBackToLogIn() {
        UserCentreActivity centre = openCentre();
        centre.findViewById(R.id.change_phone_button).performClick();
        // Change phone is started for result, so its intent comes from
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(centre).getNextStartedActivityForResult().intent;
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class, intent).setup().get();
        // A seven-digit number fails the phone check and is refused with a toast.
        type(change, R.id.change_phone_new, "1390000");
        change.findViewById(R.id.change_phone_action).performClick();
        await(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        type(change, R.id.change_phone_new, "13900139000");
        change.findViewById(R.id.change_phone_action).performClick();
        await(() -> change.isFinishing() ? true : null);
        // On success the screen finishes with result code 100, and the server's map holds the same
        // User under the new number.
        assertEquals(100, shadowOf(change).getResultCode());
        assertEquals(user, AccountEndpoints.users(server).get("13900139000"));

        // Delivering result 100 to the centre makes it start LoginActivity and finish.
        shadowOf(centre).receiveResult(intent, 100, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        assertTrue(centre.isFinishing());
    }

    private static void logIn() {
        // Logs in with the password set in setUp and returns once the login screen finishes.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_name, PHONE);
        type(login, R.id.login_password, "abc123");
        login.findViewById(R.id.login_vip_login).performClick();
        await(() -> login.isFinishing() ? true : null);
    }

    /** The centre of the logged-in user, once both answers are shown. */
    private UserCentreActivity openCentre() {
        // Both the static field and the saved copy are set before the centre is built, so it opens
        // as user "7".
        UserInfoBean info = new UserInfoBean();
        info.setUserId("7");
        info.setPhone(PHONE);
        UserSettings.userInfo = info;
        UserSettings.saveUserInfo(context());
        UserCentreActivity centre = Robolectric.buildActivity(UserCentreActivity.class).setup().get();
        // Returns only when the sex and balance views both have text, that is, after both network
        // answers are shown.
        await(() -> text(centre, R.id.user_sex_text_view).isEmpty() || text(centre, R.id.user_amount_and_times_text_view).isEmpty() ? null : true);
        return centre;
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
