package app.security;

import com.vivo.security.jni.SecurityCryptor;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * AES 密钥生成器
 *
 * <p>使用 {@link KeyGenerator} 生成 AES 密钥，
 * 并通过 {@link SecurityCryptor#nativeBase64Encrypt(byte[])} 处理后返回。</p>
 */
public final class AesKeyGenerator {

    /**
     * 生成 AES 密钥并返回编码后的字符串。
     *
     * @param keySize 密钥长度（位）
     * @return 经 SecurityCryptor 编码后的密钥字符串
     * @throws NoSuchAlgorithmException 如果不支持 AES 算法
     */
    public static String generateAesKey(int keySize) throws NoSuchAlgorithmException {
        // 获取 KeyGenerator 实例（AES 算法）
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        // 初始化密钥长度，使用安全随机数
        keyGen.init(keySize, new SecureRandom());
        // 生成密钥
        SecretKey key = keyGen.generateKey();
        // 获取原始密钥字节并交由 native 层编码
        byte[] encoded = SecurityCryptor.nativeBase64Encrypt(key.getEncoded());
        // Decodes with the platform default charset, which is UTF-8 on Android.
        return new String(encoded);
    }
}
