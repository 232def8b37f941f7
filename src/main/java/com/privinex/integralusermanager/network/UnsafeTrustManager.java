/*
 * Checks SSL certificates by handing every client and server check to the platform's default
 * X509TrustManager. That manager is taken from a TrustManagerFactory built with a null KeyStore,
 * so the system trust store is used. It is looked up on the first check and cached in a field for
 * later calls. Lookup failures surface as CertificateException. getAcceptedIssuers returns an
 * empty array instead of the delegate's issuers.
 */
package com.privinex.integralusermanager.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用系统默认证书库校验 ssl 证书
 */
public class UnsafeTrustManager implements X509TrustManager {

    /**
     * Stays null until the first checkClientTrusted or checkServerTrusted call fills it through
     * getDefaultTrustManager.
     */
    private X509TrustManager defaultTrustManager;

    // 延迟获取系统默认的 X509TrustManager
    private X509TrustManager getDefaultTrustManager() throws CertificateException {
        if (defaultTrustManager == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trust store.
                factory.init((KeyStore) null);
                // The first X509TrustManager found is kept, and any other manager types are
                // ignored.
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        defaultTrustManager = (X509TrustManager) manager;
                        break;
                    }
                }
            } catch (GeneralSecurityException e) {
                // Wrapped so that callers of the check methods only need to handle
                // CertificateException.
                throw new CertificateException(e);
            }
            if (defaultTrustManager == null) {
                // Reached when the factory offers no X509TrustManager, so the check fails instead
                // of passing with no delegate.
                throw new CertificateException("No default X509TrustManager");
            }
        }
        return defaultTrustManager;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        getDefaultTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        getDefaultTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers(){
        // Returns a fresh empty array each time rather than the delegate's accepted issuers.
        return new X509Certificate[0];
    }

}
