package com.mivaro.mobile.paysdk.pay.common.net.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽象基类
 */
public abstract class BaseJsonBean {

    public BaseJsonBean() {
    }

    /**
     * 构造方法
     * 
     * @param json
     *            原始的JSONObject
     * @throws JSONException
     *             异常
     */
    public BaseJsonBean(final JSONObject json) throws JSONException {
        // parseFields runs inside the superclass constructor, before the subclass field
        // initializers run; any field with an initializer in a subclass would overwrite what was
        // parsed.
        parseFields(json);
    }

    /**
     * 解析字段
     * 
     * @param json
     *            原始的JSONObject
     * @throws JSONException
     *             异常
     */
    protected abstract void parseFields(final JSONObject json) throws JSONException;

}
