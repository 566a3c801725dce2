/*
 * Implements textbook RSA. The constructor picks two random primes of keySize/2 bits, derives the
 * modulus, phi, a prime public exponent and its inverse as the private exponent, and keeps them in
 * fields. encode does not use those fields. It parses a hex public exponent and a hex modulus,
 * separated by a comma, from the key argument. It then raises the message bytes, read as a big
 * integer, to that exponent modulo that modulus.
 */
package com.mivaro.crypto.cipher;

import java.math.BigInteger;
import java.security.SecureRandom;

import com.mivaro.e.a.b.c.crypto.Encoder;
import com.mivaro.e.a.c.exception.SuException;
import com.mivaro.e.a.c.util.Hex;

/**
 * Rsa加密实现<br>
 */
public final class RsaCipher implements Encoder {
    // 常量1
    private static final BigInteger one = BigInteger.ONE;
    // 随机数生成器
    private static final SecureRandom random = new SecureRandom();
    // 公开指数
    private BigInteger publicExponent = null;
    // 私有指数
    private BigInteger privateExponent = null;
    // 模
    private BigInteger modulus = null;
    // 大的随机质数p
    private BigInteger prime1 = null;
    // 大的随机质数q
    private BigInteger prime2 = null;
    // 密钥大小
    private int keySize;
    // Φ(n)=(p-1)*(q-1)
    private BigInteger phi;

    /**
     * 构造RSA对象
     * 
     * @param keySize
     *            密钥位数
     */
    public RsaCipher(int keySize) {
        this.keySize = keySize;
        // 随机生成质数 p, q，各为 keySize / 2 位
        this.prime1 = BigInteger.probablePrime(keySize / 2, random);
        this.prime2 = BigInteger.probablePrime(keySize / 2, random);

        this.phi = this.prime1.subtract(one).multiply(this.prime2.subtract(one));
        this.modulus = this.prime1.multiply(this.prime2);

        // The exponent must be picked after phi and the modulus are set, since its loop tests
        // against both. Its coprime test also guarantees that the modInverse below exists.
        this.pickPublicExponent();
        this.privateExponent = this.publicExponent.modInverse(this.phi);// 私有指数 d 满足 ed≡1(mod Φ(n))
    }

    /**
     * 随机选取公开指数 e
     */
    private void pickPublicExponent() {
        // Redraws until e is coprime to phi, below the modulus, and at least as large as the
        // larger prime.
        do {
            this.publicExponent = BigInteger.probablePrime(keySize / 2, random);
            // 需满足: gcd(e,Φ(n))=1, e<n, 且 e>=max(p,q)
        } while (this.publicExponent.gcd(this.phi).intValue() != 1
                || this.publicExponent.compareTo(this.modulus) != -1
                || this.publicExponent.compareTo(this.prime1.max(this.prime2)) == -1);
    }

    @Override
    public final byte[] encode(String key, byte[] bytes) throws SuException {
        String[] classA = key.split(",");
        if (classA.length != 2) {
            if (classA[0].trim().length() == 0 || classA[1].trim().length() == 0) {
                throw new SuException("error when decrypt");
            }
        }
        String _publicExponent = classA[0];
        String _modulus = classA[1];
        BigInteger bi_pKey = new BigInteger(Hex.decode(_publicExponent));
        BigInteger bi_modulus = new BigInteger(Hex.decode(_modulus));
        // The bytes are read as a signed big-endian number. toByteArray may add or drop a leading
        // byte, so the output length varies with the value.
        BigInteger bi_msg = new BigInteger(bytes);
        BigInteger bi_encryptedMsg = bi_msg.modPow(bi_pKey, bi_modulus);
        return bi_encryptedMsg.toByteArray();

    }

  
    @Override
    public final String toString() {
        return "sorry, nothing to show";

    }

}
