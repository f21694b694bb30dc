/*
 * Builds the TLS socket factory and the matching trust manager that ApiClient hands to OkHttp.
 * buildConfig turns an optional client key store and optional certificate streams into key and
 * trust managers. It then picks one X509 trust manager and initializes a TLS SSLContext with them,
 * returning the factory and manager together in an SslConfig. createDefault supplies no inputs, so
 * its result relies on the platform's default trust.
 */
package app.network;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslHelper {

    private static X509TrustManager trustAllManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };


    /**
     * Returns the first X509TrustManager in array order, or null when there is none; a null array
     * throws NullPointerException in the loop.
     */
    public static X509TrustManager findX509Manager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    /**
     * The three nulls fill manager, keyStore and password, and certificates becomes an empty
     * array. Both managers' builders then return null, so the system default trust manager is
     * used.
     */
    public static SslConfig createDefault() {
        return buildConfig(null, null, null);
    }


    /**
     * Trust manager precedence: an explicit manager, then the first X509 manager built from the
     * certificates, then the platform default. If loading the certificates fails,
     * createTrustManagers returns null and the platform default is used.
     */
    public static SslConfig buildConfig(X509TrustManager manager, InputStream keyStore, String password, InputStream... certificates) {
        SslConfig config = new SslConfig();
        try {
            // 密钥生成器
            KeyManager[] keyManagers = createKeyManagers(keyStore, password);
            // 证书生成器
            TrustManager[] trustManagers = createTrustManagers(certificates);
            // 优先处理用户自定义的证书管理器
            X509TrustManager x509TrustManager;
            if (manager != null)
                x509TrustManager = manager;
            else if (trustManagers != null)
                x509TrustManager = findX509Manager(trustManagers);
            else x509TrustManager = systemDefaultTrustManager();

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers make the context search the installed providers for defaults, and
            // the null SecureRandom selects the default source.
            sslContext.init(keyManagers, new TrustManager[]{x509TrustManager}, null);
            config.socketFactory = sslContext.getSocketFactory();
            // OkHttp's sslSocketFactory takes the factory together with its trust manager, so the
            // one returned here is the same object the context was initialized with.
            config.trustManager = x509TrustManager;
            return config;
        } catch (NoSuchAlgorithmException e) {
            // Checked JCA exceptions are rethrown as AssertionError, which is an Error, so a
            // caller's catch of Exception does not handle them.
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
    }

    // 系统默认的证书校验
    private static X509TrustManager systemDefaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Initializing with a null KeyStore makes the factory use the platform's default trusted
        // CA certificates.
        trustManagerFactory.init((KeyStore) null);
        return findX509Manager(trustManagerFactory.getTrustManagers());
    }


    /**
     * Needs both the stream and the password, or returns null. BKS is the Bouncy Castle keystore
     * type, and the password both opens the store and unlocks its keys. Any failure is printed and
     * null is returned, and the stream is left open.
     */
    public static KeyManager[] createKeyManagers(InputStream inputStream, String password) {
        if (inputStream == null || password == null)
            return null;
        KeyManager[] keyManagers = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("BKS");
            keyStore.load(inputStream, password.toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, password.toCharArray());
            keyManagers = keyManagerFactory.getKeyManagers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyManagers;
    }


    public static TrustManager[] createTrustManagers(InputStream... certificates) {
        if (certificates == null || certificates.length <= 0) {
            return null;
        }
        TrustManager[] trustManagers = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are the positions 0, 1, 2 and so on, so each certificate gets its own
                // entry; each stream is closed once it has been parsed.
                keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(certificate));
                if (certificate != null) {
                    try {
                        certificate.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            trustManagers = trustManagerFactory.getTrustManagers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trustManagers;
    }

    public static class SslConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }
}
