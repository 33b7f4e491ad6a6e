/*
 * Keeps two kinds of local data in SharedPreferences, and the constructor picks the file: user
 * settings (language, two per-kilometre thresholds, API base URL) or an encrypted login session.
 * Settings are read with defaults, so a missing or unparsable value falls back to a fixed one. A
 * session is turned into JSON, sealed with AES-GCM under a key held in the Android Keystore, and
 * stored as Base64 ciphertext next to its IV. loadSession reverses these steps and wipes the file
 * on any failure, and both paths get the same key from getOrCreateSecretKey.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import com.torvovan.app.MainActivity;

import java.time.Instant;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionStore {
    private static final String PREFS_NAME = "torvovan_secure_session_v2";
    private static final String LEGACY_PREFS_NAME = "torvovan_secure_session_v1";
    private static final String SETTINGS_PREFS_NAME = "torvovan_user_settings_v1";
    /**
     * Alias of the keystore key; with a different alias a new key is made, old sessions fail to
     * decrypt, and loadSession wipes them.
     */
    private static final String KEY_ALIAS = "torvovan.customer.session.v2";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_ACCEPTABLE_MINIMUM = "acceptable_minimum_per_km";
    private static final String KEY_GOOD_MINIMUM = "good_minimum_per_km";
    private static final String KEY_API_BASE_URL = "api_base_url";
    private static final String DEFAULT_API_BASE_URL = "https://api.backend.example/api/v1/";
    private static final String KEY_IV = "iv";
    /**
     * Either the session file or the settings file, fixed for the life of the instance by the
     * constructor used.
     */
    public final SharedPreferences prefs;

    public SessionStore(MainActivity activity) {
        this.prefs = activity.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
        // Each instance built this way deletes every entry in the older session file; mode 0 is
        // MODE_PRIVATE.
        activity.getApplicationContext().getSharedPreferences(LEGACY_PREFS_NAME, 0).edit().clear().apply();
    }

    public SessionStore(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(SETTINGS_PREFS_NAME, 0);
    }

    public AppSettings loadSettings() {
        BigDecimal parsed;
        boolean valid = true;
        String string = this.prefs.getString(KEY_ACCEPTABLE_MINIMUM, "1.80");
        // A stored string that the parser returns null for falls back to 1.80.
        BigDecimal acceptable = (string == null || (parsed = DecimalParser.parseOrNull(string)) == null) ? new BigDecimal("1.80") : parsed;
        String string2 = this.prefs.getString(KEY_GOOD_MINIMUM, "2.50");
        BigDecimal good = (string2 == null || (parsed = DecimalParser.parseOrNull(string2)) == null) ? new BigDecimal("2.50") : parsed;
        // The pair is valid only when acceptable is non-negative and good is strictly larger; with
        // acceptable 2.00 and good 2.00 it fails, and both values then reset to 1.80 and 2.50
        // below, not just the bad one.
        if (acceptable.signum() < 0 || good.compareTo(acceptable) <= 0) {
            valid = false;
        }
        String storedLanguage = this.prefs.getString(KEY_LANGUAGE, (String) null);
        EnumEntriesList entries = LanguageOption.entries;
        EntriesIterator iterator = new EntriesIterator(entries);
        Object match;
        // Linear search of LanguageOption entries for a code equal to the stored string; no match,
        // including a missing preference, leaves match null and selects SYSTEM.
        do {
            if (!iterator.hasNext()) {
                match = null;
                break;
            }
            match = iterator.next();
        } while (!((LanguageOption) match).code.equals(storedLanguage));
        LanguageOption language = (LanguageOption) match;
        if (language == null) {
            language = LanguageOption.SYSTEM;
        }
        if (!valid) {
            acceptable = new BigDecimal("1.80");
        }
        if (!valid) {
            good = new BigDecimal("2.50");
        }
        String apiBaseUrl = DEFAULT_API_BASE_URL;
        String storedUrl = this.prefs.getString(KEY_API_BASE_URL, DEFAULT_API_BASE_URL);
        if (storedUrl != null) {
            String trimmed = StringOps.trim(storedUrl).toString();
            // An empty or whitespace-only stored URL falls back to the default; any other value is
            // used trimmed but without the slash handling that setApiBaseUrl applies.
            if (trimmed != null && trimmed.length() > 0) {
                apiBaseUrl = trimmed;
            }
        }
        return new AppSettings(language, acceptable, good, apiBaseUrl);
    }

    public void setApiBaseUrl(String url) {
        String s = StringOps.trimEnd(StringOps.trim(url).toString(), '/') + "/";
        if (!s.startsWith("https://") && !s.startsWith("http://")) {
            Guards.throwIllegalArgument("Failed requirement.");
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(KEY_API_BASE_URL, s).apply();
    }

    public void saveSession(AuthSession authSession) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // Instants are stored through toString, the ISO-8601 form that Instant.parse reads back in
        // loadSession.
        byte[] plaintext = new JSONObject().put("accessToken", authSession.accessToken).put("accessExpiresAt", authSession.accessExpiresAt.toString()).put("refreshToken", authSession.refreshToken).put("refreshExpiresAt", authSession.refreshExpiresAt.toString()).toString().getBytes(StandardCharsets.UTF_8);
        Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
        // No IV is given, so the provider makes a fresh random one for each save, as the key's
        // randomized-encryption requirement demands.
        instance.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey());
        byte[] ciphertext = instance.doFinal(plaintext);
        SharedPreferences.Editor editor = this.prefs.edit();
        // Base64 flag 2 is NO_WRAP, so the stored strings have no line breaks; the IV is saved
        // beside the ciphertext because decryption must use the same one.
        editor.putString("ciphertext", Base64.encodeToString(ciphertext, 2)).putString(KEY_IV, Base64.encodeToString(instance.getIV(), 2)).apply();
    }

    public AuthSession loadSession() {
        try {
            String string = this.prefs.getString("ciphertext", (String) null);
            if (string != null) {
                String string2 = this.prefs.getString(KEY_IV, (String) null);
                if (string2 != null) {
                    Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
                    // Mode 2 is DECRYPT_MODE, and 128 is the GCM tag length in bits that the
                    // encrypt side appended by default.
                    instance.init(2, getOrCreateSecretKey(), new GCMParameterSpec(128, Base64.decode(string2, 2)));
                    JSONObject jSONObject = new JSONObject(new String(instance.doFinal(Base64.decode(string, 2)), StandardCharsets.UTF_8));
                    String string3 = jSONObject.getString("accessToken");
                    return new AuthSession(string3, Instant.parse(jSONObject.getString("accessExpiresAt")), jSONObject.getString("refreshToken"), Instant.parse(jSONObject.getString("refreshExpiresAt")));
                }
            }
            return null;
        } catch (Exception e) {
            clearSession();
            return null;
        }
    }

    public void clearSession() {
        SharedPreferences.Editor editor = this.prefs.edit();
        // Clears every key in prefs, not only the ciphertext and IV.
        editor.clear().apply();
    }

    public static SecretKey getOrCreateSecretKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
        SecretKey secretKey = null;
        // The AndroidKeyStore store must be loaded, here with null parameters, before any key
        // lookup.
        instance.load((KeyStore.LoadStoreParameter) null);
        Key key = instance.getKey(KEY_ALIAS, (char[]) null);
        if (key instanceof SecretKey) {
            secretKey = (SecretKey) key;
        }
        if (secretKey != null) {
            return secretKey;
        }
        KeyGenerator instance2 = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // Purpose 3 combines encrypt and decrypt; the key is limited to GCM without padding,
        // matching the cipher string used by both session paths.
        instance2.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setRandomizedEncryptionRequired(true).build());
        return instance2.generateKey();
    }

}
