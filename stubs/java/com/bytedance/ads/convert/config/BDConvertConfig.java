// Stand-in for ByteDance's BDConvertConfig: the attribution settings.
package com.bytedance.ads.convert.config;

public class BDConvertConfig {
    private boolean enableLog;

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    @Override
    public String toString() {
        return "enableLog=" + enableLog;
    }
}
