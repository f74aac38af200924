// Stand-in for WeChat's BaseResp: an answer from WeChat; errCode 0 is success.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    /**
     * WeChat's BaseResp also carries errStr, transaction and openId, which this stub lacks.
     */
    public int errCode;
}
