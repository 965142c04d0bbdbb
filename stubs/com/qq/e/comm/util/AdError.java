/*
 * Stand-in for the Tencent ad SDK's AdError (not served by any registry reachable here; the ad
 * service is not rebuilt): the error the stand-in ads hand to their listeners' onNoAD.
 */
package com.qq.e.comm.util;

public class AdError {

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
