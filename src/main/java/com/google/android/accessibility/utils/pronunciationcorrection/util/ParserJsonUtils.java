/*
 * Thin wrappers over Gson that turn a JSON string or JsonElement into an object of a given class
 * or generic type, and turn an object back into JSON. Each call builds its own Gson instance, so
 * no state is shared between calls.
 */
package com.google.android.accessibility.utils.pronunciationcorrection.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

public class ParserJsonUtils {
    //json 转对象
    public static <T> T fromJson(JsonElement jsonElement, TypeToken<T> token){
        // Any parse failure is printed and swallowed, so callers get null instead of an exception
        // and must check for it.
        try{
            return new Gson().fromJson(jsonElement,token.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    //json 转对象
    public static <T> T fromJson(JsonElement jsonElement,Class<T> clazz){
        try{
            return new Gson().fromJson(jsonElement, clazz);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    //json 转对象
    public static <T> T fromJson(String json,TypeToken<T> token){
        try{
            return new Gson().fromJson(json,token.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    //json 转对象
    public static <T> T fromJson(String json,Class<T> clazz){
        try{
            return new Gson().fromJson(json, clazz);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static String toJson(Object object){
        return new Gson().toJson(object);
    }
}
