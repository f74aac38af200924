// Stand-in for WeChat's BaseReq: a request to WeChat; it prints its public fields.
package com.tencent.mm.sdk.modelbase;

import java.lang.reflect.Field;

public abstract class BaseReq {
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        for (Field field : getClass().getFields()) {
            try {
                sb.append(' ').append(field.getName()).append('=').append(field.get(this));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
