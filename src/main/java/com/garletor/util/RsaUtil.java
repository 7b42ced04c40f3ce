/*
 * RSA helpers that take base64 key text decoded with Base64Util. sign makes a SHA1withRSA
 * signature with a PKCS#8 private key. encrypt uses an X.509 public key with PKCS#1 padding and
 * splits long input into blocks. Both encode their bytes with Base64Util.
 */
package com.garletor.util;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaUtil {
    /**
     * Signs the UTF-8 bytes of content. Any failure, such as a bad key or no provider named BC,
     * prints the stack trace and returns null instead of throwing.
     */
    public static String sign(String content, String privateKey) {
        String charset = "UTF-8";
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Util.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA", "BC");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(content.getBytes(charset));
            byte[] signed = signature.sign();
            return Base64Util.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encrypts data with a base64 X.509 RSA public key (RSA/ECB/PKCS1Padding). Data longer than
     * one block is encrypted block by block; the cipher blocks are joined and base64 encoded.
     */
    public static String encrypt(String data, String publicKey) throws Exception {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64Util.decode(publicKey));
        RSAPublicKey pubKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        // PKCS#1 v1.5 padding takes 11 bytes of each block
        int blockSize = (pubKey.getModulus().bitLength() + 7) / 8 - 11;
        byte[] plain = data.getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each block is encrypted on its own. For example, a 2048-bit key gives 256 - 11 = 245
        // plain bytes per block, so 600 bytes become blocks of 245, 245 and 110, which yield three
        // 256-byte cipher blocks, 768 bytes before base64. Empty data encrypts no block.
        for (int offset = 0; offset < plain.length; offset += blockSize) {
            out.write(cipher.doFinal(plain, offset, Math.min(blockSize, plain.length - offset)));
        }
        return Base64Util.encode(out.toByteArray());
    }
}
