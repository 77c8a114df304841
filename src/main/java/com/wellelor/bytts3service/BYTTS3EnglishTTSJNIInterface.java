/*
 * Static native bindings for the English engine, loaded when the class initializes; the proxy
 * creates, configures and drives it.
 */
package com.wellelor.bytts3service;

import android.speech.tts.SynthesisCallback;

public class BYTTS3EnglishTTSJNIInterface
{
	static 
	{
		System.loadLibrary("engttsengine3");
	}
    
	public native static int JniCreate(String data_path);
	
	public native static int JniSpeak(String text, SynthesisCallback callback);
	
	public native static int JniSetParam(int type,int value);
	
}
