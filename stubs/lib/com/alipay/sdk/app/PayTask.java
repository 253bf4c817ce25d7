// Stand-in for Alipay's PayTask (billing): it never takes a payment and answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once and ignores showLoading, whereas Alipay's payV2 shows its payment page first
     * and blocks until the user finishes.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", resultStatus);
        if ("9000".equals(resultStatus)) {
            map.put("result", "{\"order_info\":" + JSONObject.quote(orderInfo) + "}");
            map.put("memo", "");
        } else {
            map.put("result", "");
            map.put("memo", "用户中途取消");
        }
        return map;
    }
}
