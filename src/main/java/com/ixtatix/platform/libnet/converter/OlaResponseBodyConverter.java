/*
 * Checks a JSON envelope before mapping the response to the target type. The body is read once as
 * text, its code or status is compared with the value expected for the envelope style, msg or
 * message supplies the error text, and a "data" field must exist. The same text is then parsed
 * again by the Gson adapter.
 */
package com.ixtatix.platform.libnet.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.ixtatix.platform.libnet.ApiException;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class OlaResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    OlaResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }


    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the body, so the text is kept and reused for both the check and the
        // final parse.
        String responseBody = value.string();
        // Expected code for this response: 0 unless a branch below sets it.
        int expectedCode = 0;
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            // Missing code or status fields read as -1, which picks the envelope style below.
            int code = jsonObject.optInt("code",-1);
            int status = jsonObject.optInt("status",-1);
            /** 该接入数据格式为message
             * {
             *     status: 200,
             *     data: {},
             *     message: ''
             * }
             */
            String msg = jsonObject.optString("msg");
            if (msg.isEmpty()){
                msg =jsonObject.optString("message");
            }
            // An envelope with only status expects 200; for example {"status":500,"message":"x"}
            // throws ApiException(500, "x").
            if (code==-1){
                code = status;
                expectedCode=200;
            }
            // With no status field, code and expectedCode both become 2000, so this check always passes.
            if (status==-1){
                code = 2000;
                expectedCode=2000;
            }
            // When both code and status are present, code must be 0:
            // {"code":0,"status":1,"data":{}} passes, while {"code":3,"status":1} throws with code
            // 3.
            if (code != expectedCode) {
                throw new ApiException(code, msg,responseBody);
            }
            // throws JSONException when the "data" field is missing
            jsonObject.get("data");
            StringReader stringReader = new StringReader(responseBody);
            JsonReader jsonReader = gson.newJsonReader(stringReader);
            // The adapter reads the whole envelope, not only the data field, so the target type
            // must model the envelope.
            return adapter.read(jsonReader);
        } catch (JSONException e) {
            throw new ApiException(0,null, "data parse JSONException");
        }
    }

    /**
     * True only for a JSONObject with no keys; arrays, null and other values give false.
     */
    protected static boolean isEmptyJSON(Object dataJson) {
        return dataJson instanceof JSONObject && ((JSONObject) dataJson).length() == 0;
    }

}
