/*
 * Parses the Alipay result string once in the constructor. The three getters then return the
 * parts, and each part stays null if the string lacks it or is null.
 */
package com.brinonia.distribution.bean.order;

/**
 * The raw result string of the Alipay PayTask, "resultStatus={..};memo={..};result={..}", split into
 * its three parts (9000 paid, 8000 being confirmed, anything else not paid).
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(String rawResult) {
        if (rawResult == null) return;
        for (String part : rawResult.split(";")) {
            // Each part is tested against all three keys. Only the part whose prefix matches is
            // stored, and a later duplicate overwrites an earlier one.
            if (part.startsWith("resultStatus")) resultStatus = value(part, "resultStatus");
            // The "=" is needed because "resultStatus" also starts with "result", and without it
            // the status part would overwrite result.
            if (part.startsWith("result=")) result = value(part, "result");
            if (part.startsWith("memo")) memo = value(part, "memo");
        }
    }

    private static String value(String part, String key) {
        // Drops the key and the "=" after it, then strips one pair of braces, so "memo={ok}" gives
        // "ok" and "memo=ok" also gives "ok".
        String v = part.substring(key.length() + 1);
        if (v.startsWith("{")) v = v.substring(1);
        if (v.endsWith("}")) v = v.substring(0, v.length() - 1);
        return v;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
