package com.solranex.refractoryexperts.pay;

/**
 * The Alipay SDK's result string "resultStatus={9000};memo={...};result={...}" taken apart.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = value(rawResult, "resultStatus");
        result = value(rawResult, "result");
    }

    /** The text between "key={" (at the start or after a ';') and the "}" that ends it. */
    private static String value(String raw, String key) {
        String prefix = key + "={";
        int start = raw.indexOf(prefix);
        while (start > 0 && raw.charAt(start - 1) != ';') {
            start = raw.indexOf(prefix, start + 1);
        }
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < start ? null : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
