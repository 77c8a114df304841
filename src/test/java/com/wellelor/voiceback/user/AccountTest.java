/*
 * Robolectric tests for the account screens (login, register, password reset and password change)
 * running against a server started for each test, with AccountEndpoints and UserEndpoints
 * installed on it. The screens answer from other threads and post back to the main thread, so each
 * test waits with await(), which polls a value while running the main looper. SMS codes and user
 * records are read straight from the endpoint maps, and saved login data from the "user"
 * preferences under "user_login_msg". tearDown ends countdown threads left by FindPwAvtivity, then
 * stops the server.
 */
package com.wellelor.voiceback.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellelor.stub.AccountEndpoints;
import com.wellelor.stub.StandInServer;
import com.wellelor.stub.UserEndpoints;
import com.wellelor.voiceback.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * PHONE passes the screens' mobile-number check, as registering with it succeeds.
     */
    private static final String PHONE = "13800138000";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test means users and sent codes never carry over between tests.
        server = StandInServer.start();
        AccountEndpoints.install(server);
        UserEndpoints.install(server);
    }

    @After
    public void tearDown() throws InterruptedException {
        // The reset screen's countdown thread would post to the main thread for a minute, into
        // later tests: each interrupt cuts one of its sleeps short, so it is run out here.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // getEnclosingClass matches thread classes declared inside FindPwAvtivity, such as an
            // anonymous Thread subclass; join(1) gives the thread a moment to exit before the loop
            // checks and interrupts again.
            while (thread.getClass().getEnclosingClass() == FindPwAvtivity.class && thread.isAlive()) {
                thread.interrupt();
                thread.join(1);
            }
        }
        server.stop();
    }

    @Test
    public void registerThenLogIn() {
        // Register is reached through login's button; the intent login started is used to build
        // RegisterActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_register).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(register, R.id.register_phone, PHONE);
        // Requesting a code makes the server record one under the phone; await polls that map
        // because the request runs off the main thread.
        register.findViewById(R.id.register_get_code).performClick();
        type(register, R.id.register_msg_code, await(() -> AccountEndpoints.smsCodes(server).get(PHONE)));
        type(register, R.id.register_password, "abc123");
        type(register, R.id.register_password_again, "abc123");
        register.findViewById(R.id.register_action).performClick();
        // Registering finishes the screen and saves login data containing the phone.
        await(() -> register.isFinishing() ? true : null);
        assertTrue(savedLogin().contains(PHONE));
        // The user centre opens on the new account's profile.
        UserCentreActivity centre = Robolectric.buildActivity(UserCentreActivity.class).setup().get();
        // The sex field gets text only after the profile answer arrives, so non-empty text shows
        // the centre loaded the new account.
        await(() -> ((TextView) centre.findViewById(R.id.user_sex_text_view)).length() > 0 ? true : null);

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.login_name, PHONE);
        // A three-character password is refused with a toast at once, without await, so this check
        // runs before any request.
        type(again, R.id.login_password, "abc");
        again.findViewById(R.id.login_vip_login).performClick();
        assertEquals("密码为6至12位的数字或者英文字母组成", ShadowToast.getTextOfLatestToast());
        // "abc999" passes the format check but does not match, so the refusal comes back from the
        // server as a toast and the screen stays open.
        type(again, R.id.login_password, "abc999");
        again.findViewById(R.id.login_vip_login).performClick();
        await(() -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertFalse(again.isFinishing());
        type(again, R.id.login_password, "abc123");
        again.findViewById(R.id.login_vip_login).performClick();
        await(() -> again.isFinishing() ? true : null);
    }

    @Test
    public void resetPasswordChecksTheSmsCode() {
        // The user starts with "old111"; the test reads the same object after each submit to see
        // whether the server changed it.
        AccountEndpoints.User user = addUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_find_pw).performClick();
        FindPwAvtivity find = Robolectric.buildActivity(FindPwAvtivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // FindPwAvtivity uses the register_* view ids, with its action button labelled
        // differently.
        assertEquals("找回", ((Button) find.findViewById(R.id.register_action)).getText().toString());
        type(find, R.id.register_phone, PHONE);
        find.findViewById(R.id.register_get_code).performClick();
        String code = await(() -> AccountEndpoints.smsCodes(server).get(PHONE));
        type(find, R.id.register_password, "new222");
        type(find, R.id.register_password_again, "new222");
        // Prefixing "1" makes the code wrong, so the server refuses it and the password stays
        // "old111".
        type(find, R.id.register_msg_code, "1" + code);
        find.findViewById(R.id.register_action).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertEquals("old111", user.password);
        type(find, R.id.register_msg_code, code);
        find.findViewById(R.id.register_action).performClick();
        await(() -> find.isFinishing() ? true : null);
        assertEquals("new222", user.password);
        assertTrue(savedLogin().contains(PHONE));
    }

    @Test
    public void changePasswordChecksTheOldOne() {
        AccountEndpoints.User user = addUser();
        // Storing login data that holds only the mobile makes the change screen treat PHONE as the
        // logged-in account.
        context().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("user_login_msg", "{\"mobile\":\"" + PHONE + "\"}").commit();
        ChangePwActivity change = Robolectric.buildActivity(ChangePwActivity.class).setup().get();
        // A wrong old password is refused by the server with a toast; the correct one then changes
        // the password to "new222" and finishes the screen.
        type(change, R.id.change_pw_old, "wrong1");
        type(change, R.id.change_pw_new, "new222");
        type(change, R.id.change_pw_new_again, "new222");
        change.findViewById(R.id.change_pw_change).performClick();
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        type(change, R.id.change_pw_old, "old111");
        change.findViewById(R.id.change_pw_change).performClick();
        await(() -> change.isFinishing() ? true : null);
        assertEquals("new222", user.password);
    }

    @Test
    public void emptyFieldsAreRefused() {
        // Each screen, submitted with every field empty, refuses with its own toast and stays
        // open; the change screen reports the old password first.
        clickAndExpect(LoginActivity.class, R.id.login_vip_login, "帐号或密码不可为空");
        clickAndExpect(RegisterActivity.class, R.id.register_action, "请输入正确的手机号");
        clickAndExpect(FindPwAvtivity.class, R.id.register_action, "请输入正确的手机号");
        clickAndExpect(ChangePwActivity.class, R.id.change_pw_change, "原密码不可为空");
    }

    /**
     * The toast must appear during the click itself, since no await is used here.
     */
    private void clickAndExpect(Class<? extends Activity> screen, int button, String toast) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        activity.findViewById(button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private AccountEndpoints.User addUser() {
        AccountEndpoints.User user = new AccountEndpoints.User();
        user.userId = "1";
        user.mobile = PHONE;
        user.password = "old111";
        AccountEndpoints.users(server).put(PHONE, user);
        return user;
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static String savedLogin() {
        return context().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_login_msg", "");
    }

    /**
     * Package-private so UserCentreTest can reuse it along with await.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs the main thread's tasks until the value is there (network answers come from other threads). */
    static <T> T await(Supplier<T> value) {
        // The limit is ten seconds; each round sleeps 20 ms so other threads can post, then idles
        // the main looper so that posted work runs before the next check.
        long end = System.currentTimeMillis() + 10000;
        T result;
        // null means not ready yet, so callers turn a false condition into null with "? true :
        // null".
        while ((result = value.get()) == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }
}
