/*
 * Builds the key specs once in the constructor and reuses them, while each encrypt call makes its
 * own Cipher and Mac, so no cipher state carries over from one call to the next; the result
 * carries time stamp, cipher text and signature together.
 */
package app.shop;

import android.util.Base64;

import com.torlanix.data.aes.CipherData;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the device registration (request 700) for the server: the text is encrypted with AES
 * (CBC, PKCS5 padding) under the key and IV, and signed with HMAC-SHA256 under the signing key
 * over timeStamp + cipherText. The cipher text and signature are Base64, the time stamp is in
 * seconds.
 */
public final class PayloadCipher {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final SecretKeySpec key;
    private final IvParameterSpec iv;
    private final SecretKeySpec signingKey;

    /**
     * The key length picks the AES variant (16, 24 or 32 bytes) and the IV must be 16 bytes for
     * CBC; a wrong length is not caught here but only in encrypt, at cipher.init, as a
     * GeneralSecurityException.
     */
    public PayloadCipher(byte[] key, byte[] iv, byte[] signingKey) {
        this.key = new SecretKeySpec(key, "AES");
        this.iv = new IvParameterSpec(iv);
        this.signingKey = new SecretKeySpec(signingKey, "HmacSHA256");
    }

    public CipherData encrypt(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        CipherData data = new CipherData();
        // Whole seconds since the epoch, truncated by integer division: 1234567890123 ms becomes
        // "1234567890".
        data.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // NO_WRAP keeps the Base64 output on one line with no trailing newline, which also keeps
        // the signed string exact.
        data.cipherText = Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(signingKey);
        // The MAC covers the time stamp string directly followed by the Base64 cipher text, with
        // no separator, so the receiver must join them the same way to check the signature.
        data.signature = Base64.encodeToString(mac.doFinal((data.timeStamp + data.cipherText).getBytes(UTF8)),
                Base64.NO_WRAP);
        return data;
    }
}
