/*
 * Flips the stored "enhance_web_accessibility" boolean each time the rotor runs this function and
 * shows an on-screen prompt naming the new state; the input object is ignored and null is
 * returned.
 */
package com.wellelor.rotor.function;

import com.wellelor.voiceback.BoyhoodVoiceBackService;
import com.wellelor.voiceback.R;
import com.wellelor.voiceback.screenlayer.prompt.ScreenPrompt;
import com.wellelor.voiceback.util.SettingsUtil;

/**
 * Enhanced web accessibility mode.
 *
 */
public class EnhancedWebAccessibility extends RotorFunction {

    @Override
    public final Object execute(
            BoyhoodVoiceBackService voiceBackService, Object object) {
        boolean currentEnhancedWebAccessibility = SettingsUtil.getBoolean(
                voiceBackService, "enhance_web_accessibility");
        SettingsUtil.putBoolean(voiceBackService, "enhance_web_accessibility",
                !currentEnhancedWebAccessibility);

        // The test uses the value read before the write, so false here means the mode has just
        // been turned on.
        if (!currentEnhancedWebAccessibility) {
            ScreenPrompt.show(voiceBackService, voiceBackService.getString(R.string.enhanced_web_accessibility_turning_on));
        } else {
            ScreenPrompt.show(voiceBackService, voiceBackService.getString(R.string.enhanced_web_accessibility_turning_off));
        }

        return null;
    }

}
