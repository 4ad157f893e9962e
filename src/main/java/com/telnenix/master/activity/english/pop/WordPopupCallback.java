/*
 * Callbacks through which WordPopup receives results, errors and loading-state changes.
 */
package com.telnenix.master.activity.english.pop;

import org.json.JSONObject;

public interface WordPopupCallback {

    void onResponse(JSONObject result);

    void onError(String message);

    void onLoadStart();

    void onLoadSuccess();
}
