// Stand-in for the Facebook SDK's Graph request ("/me" only): answers in-process, on the main
// thread, with the token's account fields the "fields" parameter asks for (id always).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns nothing, where the SDK returns the started GraphRequestAsyncTask, and builds the
     * answer from the token without any network call.
     */
    public void executeAsync() {
        JSONObject me = new JSONObject();
        try {
            me.put("id", accessToken.field("id"));
            for (String name : parameters.getString("fields", "id,name").split(",")) {
                String value = accessToken.field(name.trim());
                if (value != null) {
                    me.put(name.trim(), value);
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        GraphResponse response = new GraphResponse();
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me, response));
    }
}
