/*
 * Splits the raw text on ';' and keeps the text inside the braces of a resultStatus={...} part, so
 * "resultStatus={9000};memo={}" gives "9000". Null input, or no such part, leaves the status null,
 * and a later match replaces an earlier one.
 */
package com.garletor.pay.alipay;

/**
 * 解析支付宝返回的结果串: resultStatus={9000};memo={...};result={...}
 */
public final class AlipayResult {

    private String resultStatus;

    public AlipayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
