/*
 * Decides whether the installed Play Store package can be trusted. It hashes each signing
 * certificate with SHA-256 and compares the URL-safe Base64 text against fixed values. Every
 * failure path logs a warning through the shared logger and returns false: missing package,
 * disabled package, no signatures, or no matching hash. The debug hash is accepted only on builds
 * whose tags name dev or test keys.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class PlayStoreVerifier {
    /**
     * Both constants are compared with unpadded, unwrapped URL-safe Base64 of a SHA-256 digest,
     * the same form built below.
     */
    private static final String PLAY_STORE_DEBUG_CERT = "GXWy8XF3vIml3_MfnmSmyuKBpT3B0dWbHRR_4cgq-gA";
    private static final String PLAY_STORE_RELEASE_CERT = "8P1sW0EPJcslw7UzRsiXL64w-O50Ed-RBICtay1g24M";
    private static final String PLAY_STORE_PKG = "com.android.vending";
    public static final TrustLogger logger = new TrustLogger();

    public static boolean isPlayStoreTrusted(Context context) {
        try {
            ApplicationInfo playStoreAppInfo = context.getPackageManager()
                    .getApplicationInfo(PLAY_STORE_PKG, 0);
            if (!playStoreAppInfo.enabled) {
                logger.warn("Play Store package is disabled.");
                return false;
            }

            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(PLAY_STORE_PKG, PackageManager.GET_SIGNATURES);

            if (packageInfo.signatures == null
                    || packageInfo.signatures.length == 0) {
                logger.warn("Play Store package is not signed -- possibly self-built package." +
                        " Could not verify.");
                return false;
            }

            String sha256Cert;
            Signature[] sigs = packageInfo.signatures;
            List<String> hashes = new ArrayList<>();
            // Returns true at the first matching certificate; the collected hashes are used only
            // in the final warning.
            for (int i = 0, n = sigs.length; i < n; i++) {
                byte[] cert = sigs[i].toByteArray();
                try {
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    digest.update(cert);
                    sha256Cert = Base64.encodeToString(digest.digest(), Base64.URL_SAFE
                            | Base64.NO_PADDING | Base64.NO_WRAP);
                } catch (NoSuchAlgorithmException e) {
                    // Without SHA-256 the hash is empty and can match neither constant, so that
                    // certificate fails.
                    sha256Cert = "";
                }

                hashes.add(sha256Cert);

                if (PLAY_STORE_RELEASE_CERT.equals(sha256Cert)) {
                    return true;
                }
                if ((Build.TAGS.contains("dev-keys")
                        || Build.TAGS.contains("test-keys")) &&
                        PLAY_STORE_DEBUG_CERT.equals(sha256Cert)) {
                    return true;
                }
            }

            // Joins the hashes as "a, b" so the warning lists every certificate seen.
            StringBuilder sb = new StringBuilder();
            for (Iterator<?> iter = hashes.iterator(); iter.hasNext(); ) {
                Object ip = iter.next();
                sb.append(ip);
                if (iter.hasNext()) sb.append(", ");
            }

            logger.warn("Play Store package certs are not valid. " +
                    "Found these sha256 certs: [" + sb + "].");
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            logger.warn("Play Store package is not found.");
            return false;
        }
    }
}
