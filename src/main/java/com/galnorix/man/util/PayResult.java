/*
 * Copies the resultStatus, result and memo entries from a raw payment result map into fields; a
 * key missing from the map leaves its field null.
 */
package com.galnorix.man.util;

import java.util.Map;

public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // Keys are matched exactly, so a differently cased key reads as null.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
