package com.wellelor.lib.utils;

/**
 * The one setting for the address of the app's server: every request class builds its URL on
 * it. Set the system property "voiceback.server", or this field, to point the app at another
 * server (the tests point it at their stand-in on 127.0.0.1).
 */
public class ServerSettings {
    public static String baseUrl = System.getProperty("voiceback.server", "http://api.example:9005/Api");
}
