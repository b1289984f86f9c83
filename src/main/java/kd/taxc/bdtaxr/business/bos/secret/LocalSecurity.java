package kd.taxc.bdtaxr.business.bos.secret;

/**
 * 本地密钥：前缀与后缀拼接后是 Base64 编码的 SM4 密钥。
 */
public interface LocalSecurity {

    String getPrefix();

    String getSuffix();
}
