// Stand-in for the Alipay SDK's pay call (not served here), a billing service: nobody can pay here, so every
// order comes back unpaid, as cancelled by the user (resultStatus 6001). Only a test may make the next call
// answer otherwise, through setNextResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class PayTask {
    private static final AtomicReference<String> nextResultStatus = new AtomicReference<>();

    public PayTask(Activity activity) {
    }

    /** For tests: the resultStatus (e.g. "9000" paid) the next pay or payV2 call answers with; used once. */
    public static void setNextResultForTest(String resultStatus) {
        nextResultStatus.set(resultStatus);
    }

    /** resultStatus, result (the order string when paid, else "") and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = nextResultStatus.getAndSet(null);
        if (status == null) {
            status = "6001";
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", memo(status));
        return result;
    }

    /** The same answer as payV2, as "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = payV2(orderInfo, isShowPayLoading);
        return "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo") + "};result={"
                + result.get("result") + "}";
    }

    private static String memo(String status) {
        switch (status) {
            case "8000":
                return "正在处理中";
            case "4000":
                return "订单支付失败";
            case "6002":
                return "网络连接出错";
            case "6001":
                return "用户中途取消";
            default:
                return "";
        }
    }
}
