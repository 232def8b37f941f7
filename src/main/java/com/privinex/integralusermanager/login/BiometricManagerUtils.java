/*
 * Shows a strong-biometric login prompt as soon as an instance is built. It first checks for
 * fingerprint hardware and enrolment, then checks the androidx biometric status, and shows a short
 * toast for each reason it cannot go on. When both checks pass, the constructor builds a
 * BiometricPrompt whose callbacks run on one background thread, then calls authenticate, which
 * attaches a signing object from CipherHelper when one can be made. Failures and some errors
 * appear as toasts posted back to the UI thread, while a success goes to the FingerprintInterface
 * registered through the setter.
 */
package com.privinex.integralusermanager.login;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.privinex.integralusermanager.login.fingerprintutils.CipherHelper;
import com.privinex.integralusermanager.utils.ToastUtil;

import java.security.InvalidKeyException;
import java.util.concurrent.Executors;

public class BiometricManagerUtils {

    /**
     * Hosts the prompt and supplies the context for system services and toasts.
     */
    private FragmentActivity activity;
    /**
     * Non-null only when both of the constructor's checks pass, and authenticate relies on it.
     */
    public BiometricPrompt  biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    /**
     * Read only when a success arrives, so it can be set after construction; if it is still null,
     * the result is dropped.
     */
    private FingerprintInterface fingerprintInterface;
    private ActivityResultLauncher<Intent>mTakePictureLauncher;

    /**
     * supportFingerprint runs first and toasts its own reason, and canAuthenticate is consulted
     * only when it returns true, so a device without hardware gets one toast rather than two.
     */
    public BiometricManagerUtils(FragmentActivity activity, ActivityResultLauncher<Intent> mTakePictureLauncher) {
        this.activity=activity;
        this.mTakePictureLauncher=mTakePictureLauncher;
        if (supportFingerprint()) {
            if (isFingerVisible() == BiometricManager.BIOMETRIC_SUCCESS) {
                // Callbacks run on this single-thread executor, not the main thread, which is why
                // they use showToast1 and not showToast.
                biometricPrompt = new BiometricPrompt(activity, Executors.newSingleThreadExecutor(), new BiometricPrompt.AuthenticationCallback() {

                    @Override
                    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                        // Only permanent lockout, missing device credential, temporary lockout,
                        // timeout and lack of space show a message; cancellation, the negative
                        // button, hardware and vendor errors end silently.
                        switch (errorCode) {
                            case BiometricPrompt.ERROR_CANCELED:
                                break;
                            case BiometricPrompt.ERROR_HW_UNAVAILABLE:
                            case BiometricPrompt.ERROR_UNABLE_TO_PROCESS:
                                break;
                            case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
                                showToast1("失败次数太多，指纹验证已锁定，请改用其他方式登录");
                                break;
                            case BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL:
                                showToast1("尚未设置指纹密码，请改用其他方式登录");
                              break;
                            case BiometricPrompt.ERROR_LOCKOUT:
                                showToast1("失败5次，已锁定，请30秒后在试");
                             break;

                            case BiometricPrompt.ERROR_NEGATIVE_BUTTON:

                                break;
                            case BiometricPrompt.ERROR_VENDOR:
                                break;
                            case BiometricPrompt.ERROR_TIMEOUT:
                                showToast1("验证超时");
                                break;
                            case BiometricPrompt.ERROR_NO_SPACE:
                                showToast1("可用空间不足");
                                break;
                            case BiometricPrompt.ERROR_NO_BIOMETRICS:
                                break;
                            case BiometricPrompt.ERROR_USER_CANCELED:
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        // The result, including its crypto object when one was attached, reaches
                        // the listener on the background thread.
                        if (fingerprintInterface != null) {
                            fingerprintInterface.onAuthenticationSucceeded(result);
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        // Called for each rejected finger while the prompt stays open, unlike
                        // onAuthenticationError, which ends it.
                        showToast1("指纹认证失败");
                    }
                });
                // Starts the prompt at once, so building the object is enough to show the dialog.
                authenticate();

            } else if (isFingerVisible() == BiometricManager.BIOMETRIC_STATUS_UNKNOWN) {
                // Each branch calls isFingerVisible again, querying BiometricManager afresh
                // instead of reusing the first status.
                showToast("暂无错误，请重试");

            } else if (isFingerVisible() == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                showToast("设备未录入指纹");

            } else {
                showToast("设备不支持指纹识别功能");

            }
        }
    }


    /**
     * Makes a new key pair and a new PromptInfo on each call, and needs biometricPrompt to have
     * been created by the constructor.
     */
    public void authenticate() {
        BiometricPrompt.CryptoObject cryptoObject = null;
        try {
            // createKeyPair generates an EC key under CipherHelper's alias and returns a
            // SHA256withECDSA signature set up with its private key; if that throws, cryptoObject
            // stays null and the prompt runs without one.
            cryptoObject = new BiometricPrompt.CryptoObject(CipherHelper.createKeyPair());
        } catch (InvalidKeyException e) {
            Log.e("创建秘钥报错",e.getMessage());
        }
        // Set up the crypto object for later. The object will be authenticated by use
        // of the fingerprint.

        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("指纹认证")
                .setNegativeButtonText("取消")
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build();

        // Display the fingerprint dialog.


        if (cryptoObject != null) {
            // Because the key was generated with setUserAuthenticationRequired(true), the
            // signature can be used only after this authentication succeeds.
            biometricPrompt.authenticate(promptInfo, cryptoObject);
        } else {
            // Fallback path: the user is still verified, but the success result carries no crypto
            // object.
            biometricPrompt.authenticate(promptInfo);
        }


    }


    /**
     * Uses the platform FingerprintManager, not androidx. Returns true only when hardware is
     * present and at least one fingerprint is enrolled, and toasts the reason otherwise.
     */
    public boolean supportFingerprint() {
        final FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        if (!fingerprintManager.isHardwareDetected()) {
            showToast("设备不支持指纹识别功能");
            return false;
        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            showToast("设备未录入指纹");
            return false;
        } else {
            return true;
        }
    }


    /**
     * 判断设备是否支持指纹识别
     */
    public int isFingerVisible() {
        // Returns a status code, not a boolean; the constructor compares it with
        // BIOMETRIC_SUCCESS, BIOMETRIC_STATUS_UNKNOWN and BIOMETRIC_ERROR_NONE_ENROLLED, and
        // treats every other code as unsupported.
        return BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
    }

    /**
     * 消息提醒
     *
     * @param msg 消息内容
     */
    private void showToast(String msg) {
        // Calls ToastUtil directly, so it must run on the main thread, as it does from the
        // constructor and supportFingerprint.
        ToastUtil.showShort(activity, msg);
    }

    // 回调在后台线程执行，需要切换到主线程才能弹出提示
    private void showToast1(String msg) {
        activity.runOnUiThread(() -> ToastUtil.showShort(activity, msg));
    }

    /**
     * Invoked on the prompt's background thread, so an implementer that touches views has to
     * switch threads itself.
     */
    public interface FingerprintInterface {

        void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result);

    }

    /**
     * The prompt is already showing when this can be called, which is fine because the listener is
     * read only on success.
     */
    public void setFingerprintInterface(FingerprintInterface fingerprintInterface) {
        this.fingerprintInterface = fingerprintInterface;
    }
}
