/*
 * Stand-in for the recognition server's client: an answer, successful when its business code is "0".
 */
package com.android.snetjob;

import org.json.JSONObject;

public class JobResponse {
    private final String businessCode;
    private final String businessMessage;
    private final JSONObject businessData;

    public JobResponse(String businessCode, String businessMessage, JSONObject businessData) {
        this.businessCode = businessCode;
        this.businessMessage = businessMessage;
        this.businessData = businessData;
    }

    public boolean isSuccess() {
        return "0".equals(businessCode);
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public String getBusinessMessage() {
        return businessMessage;
    }

    public JSONObject getBusinessData() {
        return businessData;
    }
}
