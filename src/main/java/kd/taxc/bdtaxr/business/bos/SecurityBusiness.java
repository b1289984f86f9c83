/*
 * Encrypts and decrypts strings with SM4 in GCM mode, using a key rebuilt from the two parts of a
 * LocalSecurity. The Isc variants only throw UnsupportedOperationException. Each local method
 * creates a fresh encryptor per call and wraps any failure, including a malformed key, in a
 * KDBizException that carries the stack-trace text.
 */
package kd.taxc.bdtaxr.business.bos;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import kd.bos.crypto.impl.SM4GCMEncryptor;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.ExceptionUtils;
import kd.taxc.bdtaxr.business.bos.secret.LocalSecurity;

public class SecurityBusiness{

    private static Log logger = LogFactory.getLog(SecurityBusiness.class);

    public String decryptByIsc(String encryptStr) {
        throw new UnsupportedOperationException();
    }

    public static String encryptByIsc(String originStr) {
        throw new UnsupportedOperationException();
    }

    /**
     * 解密
     */
    public static String decryptByLocal(LocalSecurity sec, String decryptStr) {
        //解密
        try {
            SM4GCMEncryptor encryptor=new SM4GCMEncryptor();
            return encryptor.decrypt(decryptStr, getFullLocalSec(sec), 128);
        }catch(Exception e) {
            throw new KDBizException(ExceptionUtils.getExceptionStackTraceMessage(e));
        }
    }

    /**
     * 加密
     */
    public static String encryptByLocal(LocalSecurity sec, String originStr) {
        //加密
        try {
            SM4GCMEncryptor encryptor=new SM4GCMEncryptor();
            return encryptor.encrypt(originStr, getFullLocalSec(sec), 128);
        }catch(Exception e) {
            throw new KDBizException(ExceptionUtils.getExceptionStackTraceMessage(e));
        }
    }

    // Key is the Base64-decoded concatenation of prefix and suffix
    private static String getFullLocalSec(LocalSecurity sec) {
        String encryptStr = sec.getPrefix() + sec.getSuffix();
        // Decoding happens after joining, so the two parts need to be valid Base64 only together,
        // not each alone. With no charset given, the decoded bytes become a String in the platform
        // default charset.
        return new String(Base64.getDecoder().decode(encryptStr.getBytes(StandardCharsets.UTF_8)));
    }
}
