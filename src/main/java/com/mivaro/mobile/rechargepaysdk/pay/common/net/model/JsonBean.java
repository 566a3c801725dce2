/*
 * Base for beans built from JSON: the JSONObject constructor hands the object straight to the
 * subclass's parseJson, before any subclass constructor body runs.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net.model;

import org.json.JSONObject;

public abstract class JsonBean {
    public JsonBean() {}

    public JsonBean(JSONObject json) {
        parseJson(json);
    }

    protected abstract void parseJson(JSONObject json);
}
