package com.cysano.common.interfaces;

public interface PermissonCheckResultListener {

    /**
     * @param result      whether the permission is granted
     * @param requestCode the code given to the check
     */
    void checkResult(boolean result, int requestCode);
}
