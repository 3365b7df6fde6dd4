/*
 * Stand-in for the hybrid-app engine's call context: the JSON a script passed to a jsmethod_ call,
 * and the way back to that script.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext {

    /** The script side of a call: receives each reply the module sends. */
    public interface ScriptCallback {
        void onReply(JSONObject ret, JSONObject err, boolean delete);
    }

    private final JSONObject params;
    private final ScriptCallback callback;

    public UZModuleContext(String json, ScriptCallback callback) throws JSONException {
        this.params = new JSONObject(json);
        this.callback = callback;
    }

    /** "" when the option is absent. */
    public String optString(String name) {
        return params.optString(name);
    }

    /** 0 when the option is absent or not a number. */
    public int optInt(String name) {
        return params.optInt(name);
    }

    /** Hands a reply to the script; delete false keeps the callback for later replies. */
    public void error(JSONObject ret, JSONObject err, boolean delete) {
        callback.onReply(ret, err, delete);
    }
}
