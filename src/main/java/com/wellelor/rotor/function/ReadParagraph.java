/*
 * Rotor command whose execute does nothing and returns null.
 */
package com.wellelor.rotor.function;

import com.wellelor.voiceback.BoyhoodVoiceBackService;

public class ReadParagraph extends RotorFunction {

    @Override
    public Object execute(BoyhoodVoiceBackService service, Object object) {
    	return null;
    }

}
