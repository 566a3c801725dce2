/*
 * Base for JSON-backed models: the JSON constructor runs the subclass's json2Bean and logs a
 * JSONException rather than rethrowing it, leaving a partly filled object.
 */
package com.mivaro.mobile.paysdk.model;

import com.mivaro.mobile.paysdk.util.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ModelBean {
    public ModelBean() {
    }


    public ModelBean(JSONObject jo) {
        try {
            // This runs before subclass field initializers, which would overwrite anything set
            // here.
            json2Bean(jo);
        } catch (JSONException e) {
            Logger.logException(ModelBean.class, e);
        }
    }


    protected abstract void json2Bean(JSONObject jsonObject) throws JSONException;
}
