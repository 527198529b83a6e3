/*
 * Turns the raw response text from HttpClient into one onSuccess call, whatever happened. A failed
 * request (null text), text fastjson cannot parse, and JSON that parses to an array or a plain
 * value all arrive as null, so every subclass must handle null.
 */
package com.lormevio.funds;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * Receives a request's response text and hands it on as a JSONObject; null when the request
 * failed or the text is no JSON object.
 */
public abstract class BaseJsonRequestCallback {

    public void onResponse(String text) {
        JSONObject data = null;
        if (text != null) {
            try {
                final Object parsed = JSON.parse(text);
                if (parsed instanceof JSONObject) {
                    data = (JSONObject) parsed;
                }
            } catch (JSONException e) {
                // This logs the whole text and then falls through, so onSuccess still runs, with
                // null.
                Log.w("BaseJsonRequestCallback", "not JSON: " + text, e);
            }
        }
        onSuccess(data);
    }

    protected abstract void onSuccess(JSONObject data);
}
