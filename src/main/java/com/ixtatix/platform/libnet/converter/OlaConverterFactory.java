/*
 * Supplies Retrofit converters backed by two Gson instances: responses use the supplied Gson,
 * while request bodies use a separate Gson that leaves out every field annotated with SkipField.
 * The request Gson is built fresh, so settings of the supplied Gson, such as serializeNulls, do
 * not apply to request bodies. File types are declined in both directions so that later converter
 * factories can handle them.
 */
package com.ixtatix.platform.libnet.converter;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ixtatix.platform.libnet.annotation.SkipField;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class OlaConverterFactory extends Converter.Factory {

    /**
     * The default Gson writes null fields explicitly instead of omitting them.
     */
    public static OlaConverterFactory create() {
        return create(new GsonBuilder().serializeNulls().create());
    }

    public static OlaConverterFactory create(Gson gson) {
        return new OlaConverterFactory(gson);
    }

    private final Gson gson;

    private final Gson requestGson;

    private OlaConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
        this.requestGson =  new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {

                    @Override
                    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                        return isSkipField(fieldAttributes);
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        return false;
                    }
                })
                .create();
    }


    /**
     * A null attribute set counts as not skipped; any field carrying SkipField is dropped from
     * request serialization.
     */
    private boolean isSkipField(FieldAttributes fieldAttributes) {
        if (fieldAttributes == null) return false;
        return (fieldAttributes.getAnnotation(SkipField.class) != null);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // Returning null tells Retrofit this factory cannot handle the type, so it moves on to the
        // next registered factory.
        if (type == File.class) {
            return null;
        }
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new OlaResponseBodyConverter<>(gson, adapter);

    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(
            Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,
            Retrofit retrofit) {
        if (type == File.class){
           return null;
        }
        // The adapter comes from requestGson, so the SkipField exclusion also applies to nested
        // objects it writes.
        TypeAdapter<?> adapter = requestGson.getAdapter(TypeToken.get(type));
        return new OlaRequestBodyConverter<>(requestGson, adapter, methodAnnotations,parameterAnnotations);
    }
}
