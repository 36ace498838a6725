package com.priveto.telugunewshub.listener;

import org.json.JSONObject;

/**
 * Receives a news server response parsed as JSON.
 */
public interface JsonResponseListener {
    void onResponse(JSONObject jsonObject);
}
