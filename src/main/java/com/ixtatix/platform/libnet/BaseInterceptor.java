/*
 * OkHttp interceptor that adds shared request parameters from NetModel's common-parameter source
 * before passing each call down the chain. When a token exists, POST requests get auth,
 * user-agent, timestamp and sign headers. Their body is then rebuilt by type: empty and form
 * bodies become new JSON, multipart bodies gain a "commonParam" JSON part, and other bodies are
 * parsed as a JSON object and extended. Any other method keeps its body and gets the parameters as
 * query parameters. If building a new POST body fails, the exception is printed and the original
 * body is sent.
 */
package com.ixtatix.platform.libnet;

import com.ixtatix.platform.base.utils.Standard;
import com.ixtatix.platform.libnet.data.INetCommonParamData;
import com.ixtatix.platform.libnet.encryption.MDUtil;
import com.ixtatix.platform.libnet.utils.NetModel;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 拦截器，公共参数添加，如公共参数
 */
public class BaseInterceptor implements Interceptor {
    /**
     * JSON type for bodies this interceptor builds from scratch and for the commonParam part. The
     * branch that extends an existing body keeps that body's own type.
     */
    private final MediaType MEDIA_TYPE_POST;
    public static String TAG = "BaseInterceptor";

    public BaseInterceptor() {
        MEDIA_TYPE_POST = MediaType.parse("application/json; charset=UTF-8");
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String method = request.method();
        //设置加入公共参数
        INetCommonParamData netCommonParamData = NetModel.INSTANCE.getNetCommonParam();
        // Read once per request, and the same map feeds whichever branch runs below.
        HashMap<String, String> rcData = netCommonParamData.getRequestCommonData();//每个请求公用的参数
        if ("POST".equals(method)) {
            Request.Builder requestBuilder = request.newBuilder();
            //get方法，在链接中拼接，get方法中不会存在header
            //post方法，在body中（json类型，表单类型）拼接
            String token = netCommonParamData.getToken();
            // All four extra headers, Content-Type included, depend on a non-empty token. The
            // timestamp and sign headers also need a non-null user id from the user manager.
            if (!token.isEmpty()) {
                requestBuilder.addHeader("authorization", token);
                requestBuilder.addHeader("User-Agent", Standard.getAppConfig().getAppName() + "/" + Standard.getAppConfig().getVersionName());
                requestBuilder.addHeader("Content-Type", "application/json");
                String userId = Standard.getUserManager().getUserId();
                if (userId != null) {
                    // The first three characters are dropped before signing. A user id shorter
                    // than three characters throws StringIndexOutOfBoundsException here.
                    userId = userId.substring(3);
                    // One clock read serves both the timestamp header and the sign, so the two
                    // always carry the same value.
                    long timestamp = System.currentTimeMillis();
                    requestBuilder.addHeader("timestamp", timestamp + "");//时间戳
                    addSignHeader(userId, requestBuilder, timestamp);
                }
            }
            RequestBody requestBody = request.body();
            if (requestBody == null) {//null
                try {
                    //添加公共参数
                    JSONObject jsonObject = new JSONObject();
                    Set<Map.Entry<String, String>> rcDataSet = rcData.entrySet();
                    for (Map.Entry<String, String> entry : rcDataSet) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                    String userId = netCommonParamData.getUserId();
                    if (!userId.isEmpty()) {
                        jsonObject.put("userId", userId);
                    }
                    requestBuilder.post(RequestBody.create(jsonObject.toString(), MEDIA_TYPE_POST));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestBody instanceof FormBody) {//表单，重新分装  key value 表单
                try {
                    //表单
                    FormBody formBody = (FormBody) requestBody;
                    //添加公共参数
                    JSONObject jsonObject = new JSONObject();
                    Set<Map.Entry<String, String>> rcDataSet = rcData.entrySet();
                    for (Map.Entry<String, String> entry : rcDataSet) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                    for (int i = 0; i < formBody.size(); i++) {
                        jsonObject.putOpt(formBody.name(i), formBody.value(i));
                    }
                    String userId = netCommonParamData.getUserId();
                    if (!userId.isEmpty()) {
                        jsonObject.put("userId", userId);
                    }
                    requestBuilder.post(RequestBody.create(jsonObject.toString(), MEDIA_TYPE_POST));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestBody instanceof MultipartBody) { //支持多文件 上传，支持 key value上传，支持 key 上传文件
                try {
                    List<MultipartBody.Part> partList = ((MultipartBody) requestBody).parts();
                    // The rebuilt body is always multipart/form-data, whatever multipart type the
                    // original had.
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    builder.setType(MultipartBody.FORM);
                    JSONObject jsonObject = new JSONObject();
                    Set<Map.Entry<String, String>> rcDataSet = rcData.entrySet();
                    for (Map.Entry<String, String> entry : rcDataSet) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                    String userId = netCommonParamData.getUserId();
                    if (!userId.isEmpty()) {
                        jsonObject.put("userId", userId);
                    }
                    // The common parameters travel as one JSON part named commonParam, with no
                    // filename. It is placed ahead of the original parts, which are copied
                    // unchanged.
                    builder.addFormDataPart("commonParam", null, RequestBody.create(jsonObject.toString(), MEDIA_TYPE_POST));
                    if (partList != null && partList.size() > 0) {
                        for (MultipartBody.Part part : partList) {
                            builder.addPart(part);
                        }
                    }
                    requestBuilder.post(builder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else { //其他类型
                Buffer sink = new Buffer();
                // The body is written into a buffer so its text can be read back using its content
                // type's charset, with UTF-8 as the default.
                requestBody.writeTo(sink);
                Charset charset = StandardCharsets.UTF_8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(charset);
                    if (charset != null) {
                        String json = sink.readString(charset);
                        JSONTokener jsonTokener = new JSONTokener(json);
                        try {
                            JSONObject newJsonObject;
                            // Only a top-level JSON object can be extended. For anything else the
                            // RuntimeException thrown is not a JSONException, so the catch below
                            // does not stop it and it propagates out of intercept.
                            if (jsonTokener.nextValue() instanceof JSONObject) { //判断json类型，如果不是报错
                                newJsonObject = new JSONObject(json);
                            } else {
                                throw new RuntimeException("请将json数据组封装到对象中。 因为需要在添加BaseInterceptor需要t添加公共参数。。。。。。url=" + request.url());
                            }
                            // Here the common parameters are added after the existing fields and
                            // overwrite any field with the same name. Unlike the other branches,
                            // the token is also written into the body.
                            Set<Map.Entry<String, String>> rcDataSet = rcData.entrySet();
                            for (Map.Entry<String, String> entry : rcDataSet) {
                                newJsonObject.put(entry.getKey(), entry.getValue());
                            }
                            String userId = netCommonParamData.getUserId();
                            if (!userId.isEmpty()) {
                                newJsonObject.put("userId", userId);
                            }
                            if (!token.isEmpty()) {
                                newJsonObject.put("token", token);
                            }
                            // The rebuilt body keeps the original content type.
                            requestBuilder.post(RequestBody.create(newJsonObject.toString(), requestBody.contentType()));
                        } catch (JSONException jsone) {
                            jsone.printStackTrace();
                        }
                    }
                } else {
                    //没有内容类型
                    try {
                        //添加公共参数
                        JSONObject jsonObject = new JSONObject();
                        // A body without a content type is replaced, as a missing body is, by JSON
                        // holding the common parameters and userId.
                        Set<Map.Entry<String, String>> rcDataSet = rcData.entrySet();
                        for (Map.Entry<String, String> entry : rcDataSet) {
                            jsonObject.put(entry.getKey(), entry.getValue());
                        }
                        String userId = netCommonParamData.getUserId();
                        if (!userId.isEmpty()) {
                            jsonObject.put("userId", userId);
                        }
                        requestBuilder.post(RequestBody.create(jsonObject.toString(), MEDIA_TYPE_POST));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Every POST path ends here. When a branch caught an exception and posted nothing new,
            // the builder still holds the original body from newBuilder.
            return chain.proceed(requestBuilder.build());
        }   else{
            HttpUrl httpUrl = request.url()
                .newBuilder()
                .build();
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            //添加公共参数
            Set<Map.Entry<String, String>> rcDataSet = rcData.entrySet();
            for (Map.Entry<String, String> entry : rcDataSet) {
                // addQueryParameter appends, so a key already present in the URL appears twice
                // instead of being replaced.
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue().toString());
            }
            String userId = netCommonParamData.getUserId();
            if (!userId.isEmpty()) {
                urlBuilder.addQueryParameter("userId", userId);
                // The token is appended only when a userId is present, whereas on the POST path
                // the token alone decides the headers.
                String token = netCommonParamData.getToken();
                if (!token.isEmpty()) {
                    urlBuilder.addQueryParameter("token", token);
                }
            }
            HttpUrl url = urlBuilder.build();
            // Every non-POST method ends up here, keeping its own method and body and changing
            // only the URL.
            Request newRequest = request.newBuilder()
                .method(request.method(), request.body())
                .url(url)
                .build();
            return chain.proceed(newRequest);
        }
    }



    private void addSignHeader(String userId, Request.Builder requestBuilder, long timestamp) {
        String timeNow = timestamp + "";
        // The signed text joins a fixed prefix, the millisecond timestamp, the trimmed user id and
        // the app's secret key with no separators. Its MD5 encoding from MDUtil becomes the sign
        // header.
        String text = "1122052" + timeNow + userId + Standard.getAppConfig().getSecretKey();
        String sign = MDUtil.encode(MDUtil.TYPE.MD5, text);
        requestBuilder.addHeader("sign", sign);
    }


}
