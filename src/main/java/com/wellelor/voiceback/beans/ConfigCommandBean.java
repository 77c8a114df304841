package com.wellelor.voiceback.beans;

/**
 * The server's answer to ConfigCommandRequest: where this device's command file is.
 */
public class ConfigCommandBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
