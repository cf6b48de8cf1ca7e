/*
 * Builds a request body whose format depends on the interface method's HTTP annotation: GET yields
 * a URL-encoded form string built by reflecting over the object's fields and those of its
 * superclasses, and POST yields JSON written by the Gson adapter. Any method without GET or POST
 * fails with an IOException before anything is written.
 */
package com.ixtatix.platform.libnet.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ixtatix.platform.libnet.encryption.SerializedUtil;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Optional;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.http.GET;
import retrofit2.http.POST;

final class OlaRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType MEDIA_TYPE_GET = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    private static final Charset CHARSET_NAME = StandardCharsets.UTF_8;

    private final MediaType MEDIA_TYPE_POST = MediaType.parse("application/json; charset=UTF-8");


    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private Annotation[] methodAnnotations;
    private Annotation[] parameterAnnotation;

    public OlaRequestBodyConverter(Gson gson, TypeAdapter<T> adapter, Annotation[] methodAnnotations, Annotation[] parameterAnnotation) {
        this.gson = gson;
        this.adapter = adapter;
        this.methodAnnotations = methodAnnotations;
        this.parameterAnnotation = parameterAnnotation;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Annotation methodAnnotation;
        if (methodAnnotations != null && methodAnnotations.length > 0) {
            // The first GET or POST annotation found decides the format; other annotations are
            // ignored.
            Optional<Annotation> optionalAnn = Arrays.stream(methodAnnotations).filter(annotation -> annotation instanceof GET || annotation instanceof POST).findFirst();
            methodAnnotation = optionalAnn.orElse(null);
        } else {
            methodAnnotation = null;
        }
        // For example, a method annotated only with PUT ends here with an IOException.
        if (methodAnnotation == null){
            throw new IOException("body not can pars");
        }
        RequestBody requestBody;
        if (methodAnnotation instanceof GET) {
            StringBuilder content = new StringBuilder();
            // Uses the runtime class of the value, so fields of a subclass are included even when
            // the parameter is declared with a parent type.
            obj2postData(value, value.getClass(), content);
            // drop the trailing "&"
            int lastIndex = content.length() - 1;
            // Content is empty when no field produced a pair; otherwise, for example, "a=1&b=2&"
            // becomes "a=1&b=2".
            if (lastIndex>=0){
                content.deleteCharAt(lastIndex);
                requestBody = RequestBody.create(content.toString().getBytes(CHARSET_NAME), MEDIA_TYPE_GET);
            }else {
                requestBody= RequestBody.create(content.toString().getBytes(CHARSET_NAME), MEDIA_TYPE_GET);
            }
        } else {
            Buffer buffer = new Buffer();
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(buffer.outputStream(), CHARSET_NAME);
            JsonWriter jsonWriter = gson.newJsonWriter(outputStreamWriter);
            adapter.write(jsonWriter, value);
            // Closing the writer flushes the buffered OutputStreamWriter into the okio Buffer;
            // reading the buffer before this could lose the tail of the JSON.
            jsonWriter.close();
            requestBody = RequestBody.create(buffer.readByteString(), MEDIA_TYPE_POST);
        }
        return requestBody;
    }

    /**
     * Appends one "key=value&" pair per field, starting with the fields of the given class and
     * then recursing into each superclass until Object is reached.
     */
    private void obj2postData(T value,Class<?> aClass, StringBuilder content) {
        Field[] fields = aClass.getDeclaredFields();
        Field.setAccessible(fields,true);
        for (Field field : fields) {
            try {
                // A null result skips the field; otherwise index 0 is the key and index 1 the
                // value.
                Object[] keyValue = SerializedUtil.convertToRequestContent(value, field);
                if (keyValue != null) {
                    String key = keyValue[0].toString();
                    String valueText = keyValue[1].toString();
                    // Pairs with an empty key or an empty value are left out, so an empty string
                    // is not sent as "key=".
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(valueText)) {
                        continue;
                    }
                    content.append(key);
                    content.append("=");
                    // Only the value is URL-encoded; the key is appended as returned.
                    content.append(URLEncoder.encode(valueText, "UTF-8"));
                    content.append("&");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Class<?> superclass = aClass.getSuperclass();
        if(!superclass.equals(Object.class)){
            obj2postData(value,superclass,content);
        }
    }
}
