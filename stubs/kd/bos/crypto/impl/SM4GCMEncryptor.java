// Stand-in for the host platform's API: SM4 in GCM mode (BouncyCastle); the cipher text is Base64
// of a random 12-byte IV followed by the encrypted text and its tag.
package kd.bos.crypto.impl;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class SM4GCMEncryptor {

    private static final BouncyCastleProvider PROVIDER = new BouncyCastleProvider();

    public String encrypt(String plain, String key, int keyBits) throws Exception {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, keyBits, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array());
    }

    public String decrypt(String cipherText, String key, int keyBits) throws Exception {
        byte[] all = Base64.getDecoder().decode(cipherText);
        byte[] iv = new byte[12];
        System.arraycopy(all, 0, iv, 0, iv.length);
        byte[] opened = cipher(Cipher.DECRYPT_MODE, key, keyBits, iv).doFinal(all, iv.length, all.length - iv.length);
        return new String(opened, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, int keyBits, byte[] iv) throws Exception {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        if (keyBytes.length * 8 != keyBits) {
            throw new IllegalArgumentException("an SM4 key has " + keyBits / 8 + " bytes, not " + keyBytes.length);
        }
        Cipher cipher = Cipher.getInstance("SM4/GCM/NoPadding", PROVIDER);
        cipher.init(mode, new SecretKeySpec(keyBytes, "SM4"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
