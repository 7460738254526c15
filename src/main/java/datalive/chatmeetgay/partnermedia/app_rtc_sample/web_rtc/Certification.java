/*
 * Replaces the process-wide default TLS socket factory of HttpsURLConnection. The new factory
 * trusts the certificate read from res/raw/call_server plus every issuer the system trust managers
 * accept. It must run before the connections that need it are opened, since it sets a default for
 * later connections and does not touch existing ones. Any failure to read or parse the
 * certificate, or to build the context, is thrown to the caller and leaves the default unchanged.
 */
package datalive.chatmeetgay.partnermedia.app_rtc_sample.web_rtc;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import datalive.chatmeetgay.partnermedia.R;

/**
 * Lets HTTPS connections trust the call server's own certificate (res/raw/call_server) beside the
 * certificates the system already trusts.
 */
public class Certification {

    public static void setCertificates(Context context) throws CertificateException,
            NoSuchAlgorithmException,
            KeyStoreException,
            KeyManagementException,
            IOException {
        Certificate serverCertificate;
        try (InputStream in = context.getResources().openRawResource(R.raw.call_server)) {
            serverCertificate = CertificateFactory.getInstance("X.509").generateCertificate(in);
        }

        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Creates an empty in-memory store; load must be called before entries are added, or
        // setCertificateEntry throws.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("call_server", serverCertificate);

        // The system's own trusted certificates stay trusted.
        TrustManagerFactory systemFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        systemFactory.init((KeyStore) null);
        int i = 0;
        for (TrustManager manager : systemFactory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                for (X509Certificate issuer : ((X509TrustManager) manager).getAcceptedIssuers()) {
                    // Each issuer gets its own alias (system_0, system_1 and so on), since an
                    // entry under a reused alias would replace the earlier one.
                    keyStore.setCertificateEntry("system_" + i++, issuer);
                }
            }
        }

        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, factory.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }
}
