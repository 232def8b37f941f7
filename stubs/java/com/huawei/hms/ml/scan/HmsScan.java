// Stand-in for Huawei Scan Kit's result (com.huawei.hms.ml.scan.HmsScan): the text a code holds.
package com.huawei.hms.ml.scan;

public class HmsScan {
    private final String originalValue;

    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
    }

    public String getOriginalValue() {
        return originalValue;
    }
}
