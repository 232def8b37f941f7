package com.privinex.integralusermanager.login.fingerprintutils;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class CipherHelper{
    public static String KEYSTORE_NAME = "AndroidKeyStore";
    public static String KEY_NAME = "com.example.alarmmanager.fingerprint_authentication_key";

    public static KeyStore _keystore;

    private static PrivateKey privateKey;


    public static SecretKey createKey() throws NoSuchProviderException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException {
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("MY_KEY",
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setKeySize(256)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setUserAuthenticationRequired(false)
                // Invalidate the keys if the user has registered a new biometric
                // credential, such as a new fingerprint. Can call this method only
                // on Android 7.0 (API level 24) or higher. The variable
                // "invalidatedByBiometricEnrollment" is true by default.
                .setInvalidatedByBiometricEnrollment(true);
        // Set the authentication timeout (Android 11 or higher).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Require that the user authenticate with a strong biometric
            // within the last 30 seconds.
            builder.setUserAuthenticationParameters(30, KeyProperties.AUTH_BIOMETRIC_STRONG);
        } else {
            // Set the authentication timeout (Android 7.0 (API level 24) to Android 10 (API level 29)).
            builder.setUserAuthenticationValidityDurationSeconds(30);
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        keyGenerator.init(builder.build());
        return keyGenerator.generateKey();
    }
    /**
     * Returns an AES/CBC cipher initialised for encryption with the given key.
     *
     * @param key an initialised symmetric key from AndroidKeyStore
     */
    public static Cipher getEncryptCipher(Key key ) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException {
        Cipher cipher= Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher;
    }

    /**
     * Generate a new EC key pair entry in the Android Keystore by
     * using the KeyPairGenerator API, then return a signature
     * initialised with its private key. The private key can only be
     * used for signing.
     */
    public static Signature createKeyPair() throws InvalidKeyException {
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
            kpg.initialize(new KeyGenParameterSpec.Builder(
                    KEY_NAME,
                    KeyProperties.PURPOSE_SIGN)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                    .setUserAuthenticationRequired(true)
                    .build());
            kpg.generateKeyPair();
        } catch (InvalidAlgorithmParameterException e) {
            Log.e("非对称加密报错",e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.e("非对称加密报错",e.getMessage());
        } catch (NoSuchProviderException e) {
            Log.e("非对称加密报错",e.getMessage());
        }
        return initSignature();
    }

    public static Signature initSignature() throws InvalidKeyException {
        try {
            KeyStore keyStore = null;
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            Signature signature = Signature.getInstance("SHA256withECDSA");
            keyStore.load(null);
            privateKey = (PrivateKey) keyStore.getKey(KEY_NAME, null);
            signature.initSign(privateKey);
            return signature;
        } catch (KeyStoreException e) {
            Log.e("非对称加密报错",e.getMessage());
            throw new InvalidKeyException(e);
        } catch (UnrecoverableKeyException e) {
            Log.e("非对称加密报错",e.getMessage());
            throw new InvalidKeyException(e);
        } catch (CertificateException e) {
            Log.e("非对称加密报错",e.getMessage());
            throw new InvalidKeyException(e);
        } catch (NoSuchAlgorithmException e) {
            Log.e("非对称加密报错",e.getMessage());
            throw new InvalidKeyException(e);
        } catch (IOException e) {
            Log.e("非对称加密报错",e.getMessage());
            throw new InvalidKeyException(e);
        }
    }

    public String decryptData( byte[] encrypted, Cipher cipher)  {
        byte[] decrytped = new byte[0];
        try {
            decrytped = cipher.doFinal(encrypted);
        } catch (BadPaddingException e) {
            Log.e("解密报错",e.getMessage());
            throw new IllegalStateException(e);
        } catch (IllegalBlockSizeException e) {
            Log.e("解密报错",e.getMessage());
            throw new IllegalStateException(e);
        }
        Base64.getEncoder().encodeToString(decrytped);

        return new String(decrytped, StandardCharsets.UTF_8);
    }




}
