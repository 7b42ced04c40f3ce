/*
 * Checks LocalSignUtil: its main prints the pairs sorted by key and then true, and localSign, from
 * a map or a JSON string, gives the uppercase MD5 of the key followed by the sorted pairs.
 */
package com.garletor.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class LocalSignUtilTest {

    @Test
    public void mainPrintsSortedPairsAndAPassingCheck() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Autoflush sends each println straight to the buffer, and the finally block puts the real
        // stream back even if main throws.
        System.setOut(new PrintStream(out, true));
        try {
            LocalSignUtil.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        // Dropping \r lets the check pass with Windows line endings.
        assertEquals("abc=444\ncba=777\nff=555\ngv=111.00\nkfc=222\nnba=666\nwnba=333\ntrue\n",
                out.toString().replace("\r", ""));
    }

    @Test
    public void localSignIsUpperCaseMd5OfKeyAndSortedPairs() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("b", "2");
        params.put("a", "1");
        // %032X keeps the leading zeros that BigInteger would drop from a 32-digit hash.
        String expected = String.format("%032X", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("KEYa=1b=2".getBytes(StandardCharsets.UTF_8))));
        assertEquals(expected, LocalSignUtil.localSign("KEY", params));
        assertEquals(expected, LocalSignUtil.localSign("KEY", "{\"b\":\"2\",\"a\":\"1\"}"));
    }
}
