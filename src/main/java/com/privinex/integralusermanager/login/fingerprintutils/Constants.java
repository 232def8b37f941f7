/*
 * Defines two shared string constants: a preferences file name and an entry key.
 */
package com.privinex.integralusermanager.login.fingerprintutils;

public class Constants {
    public static String SHARED_PREFS_FILENAME = "biometric_prefs";
    public static String CIPHERTEXT_WRAPPER = "ciphertext_wrapper";
}
