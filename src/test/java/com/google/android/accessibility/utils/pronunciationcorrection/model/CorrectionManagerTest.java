/*
 * A Robolectric test checks that CorrectionManager reads the JSON files in
 * CorrectionUtil.CORRECTION_PATH and rewrites text with the word mappings they hold. A file there
 * that is not JSON does not stop the mappings of the other file from applying.
 */
package com.google.android.accessibility.utils.pronunciationcorrection.model;

import static org.junit.Assert.assertEquals;

import com.google.android.accessibility.utils.pronunciationcorrection.util.CorrectionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CorrectionManagerTest {

    private static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void wordsOfTheCorrectionFilesAreSpokenAsCorrected() throws Exception {
        File folder = new File(CorrectionUtil.CORRECTION_PATH);
        folder.mkdirs();
        write(new File(folder, "place.json"), "{\"重庆\": \"虫庆\", \"SMS\": \"短信\"}");
        write(new File(folder, "broken.json"), "not json");
        // Clearing the cached singleton makes getInstance build a new manager, which reads the
        // files just written.
        ReflectionHelpers.setStaticField(CorrectionManager.class, "mCorrectionManager", null);
        assertEquals("去虫庆发短信", CorrectionManager.getInstance(RuntimeEnvironment.getApplication())
                .correctionText("去重庆发SMS"));
    }
}
