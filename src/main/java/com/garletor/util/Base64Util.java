package com.garletor.util;

/**
 * <p>
 * Title: RSA加密认证Base64编码
 * </p>
 */
public final class Base64Util {

    private static char PAD_CHAR = '=';

    /**
     * Map used for decoding BASE64.
     */
    private static byte[] DECODE_TABLE = new byte[128];
    static {
        // Every entry starts at -1, meaning not in the alphabet; the loops then fill A-Z as 0-25,
        // a-z as 26-51, 0-9 as 52-61.
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = (byte) -1;
        }

        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }

    /**
     * Map used to encode into BASE64.
     */
    private static char[] ENCODE_TABLE = new char[64];
    static {
        // The inverse of DECODE_TABLE: index 0-63 gives the character.
        for (int i = 0; i <= 25; i++)
            ENCODE_TABLE[i] = (char) ('A' + i);

        for (int i = 26, j = 0; i <= 51; i++, j++)
            ENCODE_TABLE[i] = (char) ('a' + j);

        for (int i = 52, j = 0; i <= 61; i++, j++)
            ENCODE_TABLE[i] = (char) ('0' + j);
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Is the specified char a BASE64 padding character?.
     */
    private static boolean isPadChar(char c) {
        return c == PAD_CHAR;
    }

    /**
     * Is the specified char one of the BASE64 characters?
     */
    private static boolean isBase64Char(char c) {
        // c < 128 is tested first, so the table index is in range.
        return (c < 128) && (DECODE_TABLE[c] != -1);
    }

    /**
     * Encodes a chunk of data (octet chars) to Base64 characters
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        // Every 3 bytes give 4 characters and a partial group is padded to 4: 5 bytes are 40 bits,
        // one full group plus 16 bits, so 8 characters ending in one '='.
        int numBits = data.length * 8;
        if (numBits == 0) {
            return "";
        }
        int octetGroups = numBits / 24;
        int remainingBits = numBits % 24;
        int numEightBytes = octetGroups + (remainingBits != 0 ? 1 : 0);
        char[] output = new char[numEightBytes * 4];
        byte b1;
        byte b2;
        byte b3;
        // Masks keeping the low 2, 4 and 6 bits.
        byte mask2 = 3;
        byte mask4 = 15;
        byte mask6 = 63;
        int dataIndex = 0;
        int outIndex = 0;
        /* encode all complete three-byte groups */
        for (int i = 0; i < octetGroups; i++) {
            // Bytes are signed, so >> copies the sign bit; the casts and masks drop those bits,
            // e.g. (byte) 0xFF >> 2 is -1, and & 63 gives 63, '/'.
            b1 = data[dataIndex++];
            b2 = data[dataIndex++];
            b3 = data[dataIndex++];
            /* output byte 1 */
            output[outIndex++] = ENCODE_TABLE[((byte) (b1 >> 2)) & mask6];
            /*
             * output byte 2 -- the bottom two bits of byte 1 and the top four
             * bits of byte 2
             */
            output[outIndex++] = ENCODE_TABLE[(((byte) (b1 << 4)) & mask6) | (byte) (((byte) (b2 >> 4)) & mask4)];
            /*
             * output byte 3 -- the bottom 4 bits of byte 2 and the top 2 bits
             * of byte 3
             */
            output[outIndex++] = ENCODE_TABLE[(((byte) (b2 << 2)) & mask6) | (byte) (((byte) (b3 >> 6)) & mask2)];
            /* output byte 4 -- the bottom 6 bits of byte 3 */
            output[outIndex++] = ENCODE_TABLE[b3 & mask6];
        }

        // One byte left fills 12 bits, two characters then "=="; two bytes left fill 18 bits,
        // three characters then "=".
        if (remainingBits == 8) {
            /* 8, two six byte sequences with four bits of padding */
            b1 = data[dataIndex++];
            output[outIndex++] = ENCODE_TABLE[((byte) (b1 >> 2)) & mask6];
            /* the bottom two bits of the last byte in the stream */
            output[outIndex++] = ENCODE_TABLE[((byte) (b1 << 4)) & mask6];
            output[outIndex++] = PAD_CHAR;
            output[outIndex++] = PAD_CHAR;
        } else if (remainingBits == 16) {
            /*
             * 16, three six byte sequences with two bytes and 2 bits padding
             */
            b1 = data[dataIndex++];
            b2 = data[dataIndex++];
            output[outIndex++] = ENCODE_TABLE[((byte) (b1 >> 2)) & mask6];
            /*
             * output byte 2 -- the bottom two bits of byte 1 and the top four
             * bits of byte 2
             */
            output[outIndex++] = ENCODE_TABLE[(((byte) (b1 << 4)) & mask6) | (byte) (((byte) (b2 >> 4)) & mask4)];
            /* the bottom four bits of the last byte in the stream */
            output[outIndex++] = ENCODE_TABLE[((byte) (b2 << 2)) & mask6];
            /* pad value -- a single equal sign */
            output[outIndex++] = PAD_CHAR;
        }

        return new String(output);

    }

    /**
     * Decodes a string from Base64 format.
     * 
     * @return a byte array representing the decoded data.
     */
    public static byte[] decode(String base64) {

        // null in gives null; a bad length, character or padding bits also return null.
        if (base64 == null) {
            return null;
        }
        char[] base64Chars = base64.toCharArray();

        if (base64Chars != null) {
            // Remove whitespace characters from the base64Chars
            int size = base64Chars.length;
            // Spaces, tabs, CR and LF are squeezed out in place; other characters are kept and
            // checked below.
            int wPtr = 0;
            for (int rPtr = 0; rPtr < size; rPtr++) {
                char c = base64Chars[rPtr];
                if ((c == ' ') || (c == '\r') || (c == '\n') || (c == '\t')) {
                    continue;
                }
                base64Chars[wPtr++] = base64Chars[rPtr];
            }
            size = wPtr;
            // Only whole 4-character groups are accepted; input of only whitespace gives an empty
            // array.
            if (size % 4 != 0) {
                return null;
            }

            if (size == 0) {
                return new byte[0];
            }
            int sepCnt = size / 4;
            // Sized as if unpadded; a padded last group is copied into a shorter array below.
            int len = sepCnt * 3;

            byte[] raw = new byte[len];
            int charIndex = 0;
            int rawIndex = 0;
            /* decode all but the last sextuplet */
            for (int i = 0; i < sepCnt - 1; i++) {
                /* get the next four chars */
                char c0 = base64Chars[charIndex++];
                // Padding is only allowed in the last group, so '=' here returns null.
                if (!isBase64Char(c0)) {
                    return null;
                }
                char c1 = base64Chars[charIndex++];
                if (!isBase64Char(c1)) {
                    return null;
                }
                char c2 = base64Chars[charIndex++];
                if (!isBase64Char(c2)) {
                    return null;
                }
                char c3 = base64Chars[charIndex++];
                if (!isBase64Char(c3)) {
                    return null;
                }

                byte b0 = DECODE_TABLE[c0];
                byte b1 = DECODE_TABLE[c1];
                byte b2 = DECODE_TABLE[c2];
                byte b3 = DECODE_TABLE[c3];
                // Table values are 0-63, so >> needs no masking here; the byte cast keeps the low
                // 8 bits.
                raw[rawIndex++] = (byte) ((b0 << 2) | (b1 >> 4));
                raw[rawIndex++] = (byte) (((b1 & 15) << 4) | ((b2 >> 2) & 15));
                raw[rawIndex++] = (byte) ((b2 << 6) | b3);
            }
            /* how we decode the last group of characters depends on pad count */

            /* get the next four chars */
            char c0 = base64Chars[charIndex++];
            boolean valid = isBase64Char(c0);
            char c1 = base64Chars[charIndex++];
            valid = valid && isBase64Char(c1);
            if (!valid) {
                return null;
            }
            byte b0 = DECODE_TABLE[c0];
            byte b1 = DECODE_TABLE[c1];
            /* get the next two chars */
            char c2 = base64Chars[charIndex++];
            char c3 = base64Chars[charIndex++];

            // No padding: the last group gives a full 3 bytes and raw is returned as sized.
            if (isBase64Char(c2) && isBase64Char(c3)) {
                byte b2 = DECODE_TABLE[c2];
                byte b3 = DECODE_TABLE[c3];
                raw[rawIndex++] = (byte) ((b0 << 2) | (b1 >> 4));
                raw[rawIndex++] = (byte) (((b1 & 15) << 4) | ((b2 >> 2) & 15));
                raw[rawIndex++] = (byte) ((b2 << 6) | b3);
                return raw;
            } else if (isPadChar(c2) && isPadChar(c3)) {
                // "xx==" holds one byte; the 4 leftover bits of b1 must be 0, e.g. "QQ==" is 16,16
                // and decodes to the single byte 65.
                if ((b1 & 15) != 0) {
                    return null;
                }
                byte[] nraw = new byte[(sepCnt - 1) * 3 + 1];
                System.arraycopy(raw, 0, nraw, 0, (sepCnt - 1) * 3);
                nraw[rawIndex++] = (byte) ((b0 << 2) | (b1 >> 4));
                return nraw;
            } else if (!isPadChar(c2) && isPadChar(c3)) {
                // "xxx=" holds two bytes; the 2 leftover bits of b2 must be 0, e.g. "QUI=" is
                // 16,20,8 and decodes to 65,66.
                byte b2 = DECODE_TABLE[c2];
                if ((b2 & 3) != 0) {
                    return null;
                }
                byte[] nraw = new byte[(sepCnt - 1) * 3 + 2];
                System.arraycopy(raw, 0, nraw, 0, (sepCnt - 1) * 3);
                nraw[rawIndex++] = (byte) ((b0 << 2) | (b1 >> 4));
                nraw[rawIndex++] = (byte) (((b1 & 15) << 4) | ((b2 >> 2) & 15));
                return nraw;
            } else {
                // '=' followed by a non-pad, or a non-alphabet character in the fourth place, is
                // rejected.
                return null;
            }
        } else {
            // Here we have a null base64Chars.
            return null;
        }
    }
}
