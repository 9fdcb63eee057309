package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The race step data's cipher: the text's UTF-8 bytes XOR the salt's bytes, in Base64. The server decrypts it. */
public class EncryptUtil {
    public static String encrypt(String text, String salt) {
        return Base64.getEncoder().encodeToString(xor(text.getBytes(StandardCharsets.UTF_8), salt));
    }

    public static String decrypt(String text, String salt) {
        return new String(xor(Base64.getDecoder().decode(text), salt), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] bytes, String salt) {
        byte[] key = salt.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; key.length > 0 && i < bytes.length; i++) bytes[i] ^= key[i % key.length];
        return bytes;
    }
}
