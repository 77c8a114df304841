package com.wellelor.voiceback;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import com.wellelor.stub.AccountEndpoints;
import com.wellelor.stub.CommandFileEndpoints;
import com.wellelor.stub.LogEndpoints;
import com.wellelor.stub.RecognitionEndpoints;
import com.wellelor.stub.StandInServer;
import com.wellelor.stub.UserEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start example: does the host's part. Robolectric creates the Application from the manifest,
 * this connects the accessibility service (the screen reader), then starts the activity named by
 * -Dstart.activity (MainActivity by default), writes a screenshot to target/start.png and prints
 * the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The maker's servers can't be had: the stand-in on 127.0.0.1 answers in their place.
        StandInServer server = StandInServer.start();
        AccountEndpoints.install(server);
        UserEndpoints.install(server);
        LogEndpoints.install(server);
        CommandFileEndpoints.install(server);
        RecognitionEndpoints.install(server);
        // The host turns the screen reader on: it creates and binds the service, then connects it.
        ServiceController<BoyhoodVoiceBackService> reader =
                Robolectric.buildService(BoyhoodVoiceBackService.class).create().bind();
        reader.get().onServiceConnected();
        assertTrue(BoyhoodVoiceBackService.isServiceActive());
        String name = System.getProperty("start.activity", "com.wellelor.voiceback.activity.MainActivity");
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(screen, new Intent()).setup().get();
        for (int i = 0; i < 10; i++) { // lets the screen's first requests answer
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen " + screen.getSimpleName() + ":\n" + texts);
        reader.destroy();
        server.stop();
        assertTrue(texts.length() > 0);
    }

    static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
