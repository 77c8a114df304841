/*
 * Runs a command section through the screen reader service against a hand-built node tree. It
 * checks two rules: a click on a text goes to the row that holds that text, and the run stops at a
 * step whose text never appears, so the steps after it are not done.
 */
package command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.accessibility.AccessibilityNodeInfo;

import com.wellelor.voiceback.BoyhoodVoiceBackService;
import com.wellelor.voiceback.ScreenReaderHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommandRunnerTest {

    @Test
    public void clicksTheRowOfATextAndStopsAtAStepThatCantBeDone() throws Exception {
        // A row takes the clicks for its label "Wi-Fi"; "Bluetooth" never shows.
        List<String> clicked = new ArrayList<>();
        AccessibilityNodeInfo window = new AccessibilityNodeInfo();
        // Clicks on this node are recorded under its name in clicked; the label added under it is
        // a plain node.
        AccessibilityNodeInfo row = ScreenReaderHost.node("Network", clicked, null);
        AccessibilityNodeInfo label = new AccessibilityNodeInfo();
        label.setText("Wi-Fi");
        shadowOf(row).addChild(label);
        shadowOf(window).addChild(row);
        ServiceController<BoyhoodVoiceBackService> screenReader = ScreenReaderHost.connect(window);
        CommandFile file = CommandParser.read(new ByteArrayInputStream(
                "[Settings]\nclick Wi-Fi\nclick Bluetooth\nback\n".getBytes(StandardCharsets.UTF_8)), new CommandFile());

        screenReader.get().applyCommandConfig("Settings", file);
        // Advances the main looper's clock by TRIES + 3 retry intervals, enough for every retry of
        // the Bluetooth step plus a margin, before anything is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CommandRunner.RETRY_MS * (CommandRunner.TRIES + 3)));
        // Only the row was clicked: the Wi-Fi step reached it once, and the Bluetooth step found
        // nothing.
        assertEquals(Arrays.asList("Network"), clicked);
        // No global action was performed, so the back step after the failed one never ran.
        assertTrue(shadowOf(screenReader.get()).getGlobalActionsPerformed().isEmpty());
        screenReader.destroy();
    }
}
