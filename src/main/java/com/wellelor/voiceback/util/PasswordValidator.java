package com.wellelor.voiceback.util;

import java.util.regex.Pattern;

/**
 * 密码规则: 6至12位的数字或者英文字母
 */
public class PasswordValidator {

    /**
     * matches needs the whole password to fit, so "abc123" passes while "abc12" and "abc_123"
     * fail.
     */
    private static final Pattern PASSWORD = Pattern.compile("[0-9A-Za-z]{6,12}");

    public static boolean isValid(String password) {
        return PASSWORD.matcher(password).matches();
    }
}
