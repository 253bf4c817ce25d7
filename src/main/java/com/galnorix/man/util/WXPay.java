/*
 * Builds a WeChat app-pay request from a prepay id and sends it through the WeChat open SDK. The
 * constructor creates and registers the API handle, which tiOrder then uses. Before sending,
 * tiOrder signs the request with an MD5 hash of its fields and the API key. The payment result is
 * delivered to WXPayEntryActivity, not returned here.
 */
package com.galnorix.man.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.UUID;

public class WXPay {

    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String PARTNER_ID = "YOUR_WX_PARTNER_ID";
    private static final String API_KEY = "YOUR_WX_API_KEY";

    private IWXAPI api;

    public WXPay(Context context) {
        // registerApp must run before sendReq, which is why both happen in the constructor.
        api = WXAPIFactory.createWXAPI(context, APP_ID, false);
        api.registerApp(APP_ID);
    }

    //提交订单: orders 是订单号, title 是商品名
    public void tiOrder(float money, String orders, String title) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = PARTNER_ID;
        req.prepayId = orders;
        // A random UUID with its dashes removed: 32 hex characters.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        // Seconds since the epoch, not milliseconds.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        req.extData = title;
        // Signed last, because sign reads the fields set above.
        req.sign = sign(req);
        api.sendReq(req);
    }

    private String sign(PayReq req) {
        // Keys are joined in ascending alphabetical order, with key appended at the end. The MD5
        // of the UTF-8 bytes is written as uppercase hex, two characters per byte, 32 in all.
        String s = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId
                + "&timestamp=" + req.timeStamp + "&key=" + API_KEY;
        StringBuilder sb = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02X", b));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
