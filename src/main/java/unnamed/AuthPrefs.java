/*
 * Keeps the account's login data in a private preferences file and starts the sign-in flow.
 * buildAuthUrl creates a random verifier and state, stores both, and returns a connect URL that
 * carries the state and a SHA-256 challenge of the verifier. saveToken encrypts the returned token
 * with an AES-GCM key held in the Android keystore and records the email and pro status. readToken
 * reverses that encryption, and hasActiveAccount checks the stored flags. The key is shared by
 * both directions and is created on first use by getOrCreateSecretKey.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import com.bravinia.spell.TextovodAccount;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public abstract class AuthPrefs {

    public static final LazyValue tokenCodec = new LazyValue(new ByteConfig((byte) 7));

    /**
     * Encodes with the URL-safe alphabet and no '=' padding, three input bytes to four characters,
     * so 48 bytes give 64 characters and a 32-byte digest gives 43 (ten full groups plus three
     * characters for the last two bytes); empty input gives "".
     */
    public static String base64UrlEncode(byte[] data) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < data.length; i += 3) {
            int b0 = data[i] & 0xFF;
            // Bytes past the end are read as zero so the bit shifts below stay valid; the checks
            // after it then drop the characters that would come only from that padding.
            int b1 = i + 1 < data.length ? (data[i + 1] & 0xFF) : 0;
            int b2 = i + 2 < data.length ? (data[i + 2] & 0xFF) : 0;
            result.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".charAt(b0 >> 2));
            result.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".charAt(((b0 & 3) << 4) | (b1 >> 4)));
            if (i + 1 < data.length) {
                result.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".charAt(((b1 & 0xF) << 2) | (b2 >> 6)));
            }
            if (i + 2 < data.length) {
                result.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".charAt(b2 & 0x3F));
            }
        }
        return result.toString();
    }

    public static String buildAuthUrl(Context context, String source) {
        try {
            SecureRandom random = new SecureRandom();
            // 48 random bytes encode to a 64-character verifier, and the 18 state bytes below
            // encode to 24 characters.
            byte[] verifierBytes = new byte[48];
            random.nextBytes(verifierBytes);
            String verifier = base64UrlEncode(verifierBytes);
            byte[] stateBytes = new byte[18];
            random.nextBytes(stateBytes);
            String state = base64UrlEncode(stateBytes);
            // Both values go into the same preferences file as the token, overwriting any earlier
            // pair.
            getPrefs(context).edit()
                    .putString("verifier", verifier)
                    .putString("state", state)
                    .apply();
            StringBuilder builder = FieldTypes.builderOf("https://spellcheck.example/app/spell/connect?state=", state,
                    "&code_challenge=");
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The challenge is the URL-safe Base64 of the SHA-256 of the encoded verifier string,
            // not of the raw random bytes.
            byte[] challenge = digest.digest(verifier.getBytes(ln.d));
            return builder.append(base64UrlEncode(challenge)).append("&next=").append(source).toString();
        } catch (Throwable th) {
            // Checked exceptions from the digest lookup leave unwrapped, without a throws clause.
            throw sneakyThrow(th);
        }
    }

    public static SecretKey getOrCreateSecretKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // An entry under this alias that is not a secret-key entry is treated as absent, and a new
        // key is generated.
        KeyStore.Entry entry = keyStore.getEntry("textovod_token", null);
        if (!(entry instanceof KeyStore.SecretKeyEntry)) {
            entry = null;
        }
        KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) entry;
        if (secretKeyEntry != null) {
            return secretKeyEntry.getSecretKey();
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // Purpose 3 is encrypt plus decrypt, so one key serves both saveToken and readToken; GCM
        // with no padding matches the cipher string used there.
        keyGenerator.init(new KeyGenParameterSpec.Builder("textovod_token", 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").build());
        // If this creates a new key, a token stored under an older key can no longer be decrypted,
        // and readToken then returns null.
        return keyGenerator.generateKey();
    }

    public static SharedPreferences getPrefs(Context context) {
        // Mode 0 is private; the application context is used so any caller context reaches the
        // same file.
        return context.getApplicationContext().getSharedPreferences("textovod_account", 0);
    }

    public static boolean hasActiveAccount(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // All three must hold, so a saved token with zero characters left, or no pro data at all,
        // counts as inactive.
        if (prefs.getString("token", null) != null && prefs.getBoolean("active", false) && prefs.getInt("chars", 0) > 0) {
            return true;
        }
        return false;
    }

    public static void saveToken(Context context, TextovodAccount.TokenResponse response) {
        try {
            String token = response.getToken();
            Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 1 is encryption; the keystore picks a fresh IV on each init, which is read back
            // on the next line.
            instance.init(1, getOrCreateSecretKey());
            byte[] iv = instance.getIV();
            byte[] bytes = token.getBytes(ln.a);
            byte[] doFinal = instance.doFinal(bytes);
            // Stored value is the IV followed by the ciphertext.
            byte[] copyOf = Arrays.copyOf(iv, iv.length + doFinal.length);
            System.arraycopy(doFinal, 0, copyOf, iv.length, doFinal.length);
            // Flag 2 is no-wrap, giving one line with no line breaks.
            String encodeToString = Base64.encodeToString(copyOf, 2);
            getPrefs(context).edit()
                    .putString("token", encodeToString)
                    .putString("email", response.getEmail())
                    .apply();
            TextovodAccount.Pro pro = response.getPro();
            // With no pro object the status is saved as inactive, no end date and 0 characters.
            boolean z = pro != null && pro.isActive();
            TextovodAccount.Pro pro2 = response.getPro();
            int chars = 0;
            String str2 = pro2 != null ? pro2.getUntil() : null;
            TextovodAccount.Pro pro3 = response.getPro();
            if (pro3 != null) {
                chars = pro3.getChars();
            }
            saveProStatus(context, z, str2, chars);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Overwrites all three fields together so they always describe the same status.
     */
    public static void saveProStatus(Context context, boolean z, String str, int chars) {
        getPrefs(context).edit()
                .putBoolean("active", z)
                .putString("until", str)
                .putInt("chars", chars)
                .apply();
    }

    public static String readToken(Context context) {
        SharedPreferences prefs = getPrefs(context);
        Object obj = null;
        String string = prefs.getString("token", null);
        if (string != null) {
            try {
                // Expects the layout saveToken writes: the first 12 bytes are the GCM IV and the
                // rest is ciphertext with a 128-bit tag.
                byte[] decode = Base64.decode(string, 2);
                Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
                instance.init(2, getOrCreateSecretKey(), new GCMParameterSpec(128, decode, 0, 12));
                byte[] doFinal = instance.doFinal(decode, 12, decode.length - 12);
                obj = new String(doFinal, ln.a);
            } catch (Throwable th) {
                // Any failure, such as bad Base64, a replaced key or a failed tag check, is caught
                // here and the method returns null instead of throwing.
                obj = new ErrorResult(th);
            }
            if (!(obj instanceof ErrorResult)) {
                string = (String) obj;
            } else {
                string = null;
            }
        }
        return string;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Declared to return RuntimeException so callers can write "throw sneakyThrow(th)" and
        // satisfy the compiler; it never actually returns.
        throw (T) thrown;
    }
}
