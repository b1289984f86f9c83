/*
 * Checks that text encrypted through a LocalSecurity key holder decrypts back to the same text
 * with a holder built from the same key. It also checks that decrypting with a different key
 * raises KDBizException instead of returning text.
 */
package kd.taxc.bdtaxr.business.bos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

import kd.bos.exception.KDBizException;
import kd.taxc.bdtaxr.business.bos.secret.LocalSecurity;

public class SecurityBusinessTest {

    /** A key holder whose halves join into the Base64 of a 16-byte key. */
    private static LocalSecurity key(String sixteenChars) {
        // The 16 characters must encode to 16 UTF-8 bytes. Base64 turns 16 bytes into 24
        // characters, and the prefix takes the first 7 of them while the suffix takes the other
        // 17.
        String encoded = Base64.getEncoder().encodeToString(sixteenChars.getBytes(StandardCharsets.UTF_8));
        return new LocalSecurity() {
            public String getPrefix() {
                return encoded.substring(0, 7);
            }

            public String getSuffix() {
                return encoded.substring(7);
            }
        };
    }

    @Test
    public void textEncryptedWithALocalKeyDecryptsWithIt() {
        String cipher = SecurityBusiness.encryptByLocal(key("0123456789abcdef"), "纳税人识别号 91330000");
        assertNotEquals("纳税人识别号 91330000", cipher);
        assertEquals("纳税人识别号 91330000", SecurityBusiness.decryptByLocal(key("0123456789abcdef"), cipher));
    }

    @Test(expected = KDBizException.class)
    public void wrongKeyIsABusinessError() {
        String cipher = SecurityBusiness.encryptByLocal(key("0123456789abcdef"), "secret");
        SecurityBusiness.decryptByLocal(key("fedcba9876543210"), cipher);
    }
}
