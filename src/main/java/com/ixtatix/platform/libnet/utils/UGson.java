/*
 * Converts objects to and from JSON through one shared Gson instance with custom field rules, and
 * re-indents JSON text with a character scanner that never parses it. Both conversion directions
 * use the same instance, so a field skipped on output is also left unset on input.
 */
package com.ixtatix.platform.libnet.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

public class UGson {

    /**
     * A field is kept only if it is private or package-private and its name has no leading "_".
     * Passing modifiers here replaces Gson's default static and transient exclusion, so
     * serialVersionUID has to be dropped by name. Maps with object keys are written as arrays of
     * key/value pairs.
     */
    private static Gson gson = new GsonBuilder().excludeFieldsWithModifiers(
            Modifier.PROTECTED, Modifier.PUBLIC)
            .setExclusionStrategies(new ExclusionStrategy() {

                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getName().startsWith("_") || f.getName().contains("serialVersionUID");
                }

                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .enableComplexMapKeySerialization().create();


    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T toObject(String json, Class<T> classOfT) {
        if (json == null) {
            return null;
        }
        JsonReader reader = new JsonReader(new StringReader(json));
        reader.setLenient(true);
        return gson.fromJson(reader, TypeToken.get(classOfT).getType());
    }

    public static <T> T toObject(String json, Type type) {
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    private static final String empty = "  ";

    //自定义工具方法：json格式化输出
    public static String format(String jsonStr) {
        // Copies the text one character at a time. Quoted strings pass through untouched. Each
        // comma and each opening bracket is followed by a newline plus two spaces per nesting
        // level, and each closing bracket starts a new line one level out. For {"a":1,"b":[2]} the
        // six output lines are indented 0, 2, 2, 4, 2 and 0 spaces. Whitespace in the input is
        // copied as well.
        try {
            char[] chars = jsonStr.toCharArray();
            StringBuilder sb = new StringBuilder();
            int index = 0;
            int level = 0;
            while(index < chars.length) {
                if (chars[index] == '"') {
                    //字符串内容原样输出
                    sb.append(chars[index]);
                    while (++index < chars.length) {
                        // A quote closes the string only when an even number of backslashes comes
                        // before it: after \\ it closes, while after a single \ it is escaped.
                        if (chars[index] == '"' && isDoubleSerialBackslash(chars, index-1)) {
                            sb.append(chars[index]);
                            break;
                        } else {
                            sb.append(chars[index]);
                            continue;
                        }
                    }
                } else if (chars[index] == ',') {
                    //逗号换行,有逗号就意味需要换行
                    sb.append(',');
                    sb.append('\n');
                    sb.append(getEmpty(level));
                } else if (chars[index] == '{' || chars[index] == '[') {
                    //第一个{ [ 换行
                    level++;
                    sb.append(chars[index]);
                    sb.append('\n');
                    sb.append(getEmpty(level));
                } else if (chars[index] == '}' || chars[index] == ']') {
                    //第一个 } ]换行
                    level--;
                    sb.append('\n');
                    sb.append(getEmpty(level));
                    sb.append(chars[index]);
                } else {
                    sb.append(chars[index]);
                }
                index++;
            }
            return sb.toString();
        } catch (Exception e) {
            // Any exception, such as the one from a null input, is printed, and the input is
            // returned unchanged.
            e.printStackTrace();
        }
        return jsonStr;
    }

    //是否偶数个反斜杠
    private static boolean isDoubleSerialBackslash(char[] chars, int index) {
        // Counts backslashes leftward from index until it meets another character or the start of
        // the array. For "" the opening quote stops the count at zero.
        int mark = 0;
        while (index > -1) {
            if (chars[index] == '\\') {
                mark++;
                index--;
            } else {
                return mark%2 == 0;
            }
        }
        return mark%2 == 0;
    }

    private static String getEmpty(int n) {
        StringBuilder n1 = new StringBuilder();
        for (int i = 0;i<n; i++) {
            n1.append(empty);
        }
        return n1.toString();
    }
}
