/*
 * Gathers JSON conversions around one shared default Gson instance, plus pretty-printing helpers
 * that route their output through GsonFactory. The parsing methods pass Gson's unchecked
 * JsonIOException and JsonSyntaxException straight to the caller.
 */
package com.telnenix.master.httpManage;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class GsonUtil {

  private static Gson getGson() {
    return GsonHolder.gson;
  }

  /**
   * The holder class defers creating the Gson until getGson first runs. JVM class initialization
   * makes that creation happen once, even across threads.
   */
  private static class GsonHolder {
    private static Gson gson = new Gson();
  }


  /**
   * Serializes with the shared Gson, reparses the result into a tree, then re-serializes it with
   * GsonFactory's instance. On any failure the exception message, which may be null, is returned
   * instead of JSON.
   */
  public static String toPrettyJson(Object object) {
    try {
      JsonElement je = new JsonParser().parse(GsonUtil.toJson(object));
      String prettyJsonString = GsonFactory.getGson().toJson(je);
      return prettyJsonString;
    } catch (Exception e) {
      return e.getMessage();
    }
  }


  /**
   * Unlike toPrettyJson, a failure returns the input unchanged, so callers cannot tell formatted
   * output from unformatted output.
   */
  public static String formatJson(String json) {
    try {
      JsonElement je = new JsonParser().parse(json);
      String prettyJsonString = GsonFactory.getGson().toJson(je);
      return prettyJsonString;
    } catch (Exception e) {
      return json;
    }
  }


  /**
   * 将给定的json转换成指定的类型对象
   *
   * @param jsonReader json
   * @param type       类型
   */
  public static <T> T parseJsonReader(JsonReader jsonReader, Type type)
    throws JsonIOException, JsonSyntaxException {
    return getGson().fromJson(jsonReader, type);
  }

  /**
   * 将给定的json转换成指定的类型对象
   *
   * @param in json
   */
  public static <T> T parseReader(Reader in, Class<T> cls)
    throws JsonSyntaxException, JsonIOException {
    return getGson().fromJson(in, cls);
  }


  /**
   * The Type variant handles generic types, such as one taken from a TypeToken, which a Class
   * cannot express.
   */
  public static <T> T parseReaderType(Reader in, Type type)
    throws JsonIOException, JsonSyntaxException {
    return getGson().fromJson(in, type);
  }


  /**
   * 将给定的json字符串转换成指定的类型对象
   *
   * @param json json
   */
  public static <T> T parseJson(String json, Class<T> cls)
    throws JsonIOException, JsonSyntaxException {
    return getGson().fromJson(json, cls);
  }


  /**
   * 将给定的json字符串转换成指定的类型对象
   *
   * @param json json
   */
  public static <T> T parseJsonType(String json, Type type) {
    return getGson().fromJson(json, type);
  }

  /**
   * A null src yields the string "null" under Gson's default behavior.
   */
  public static String toJson(Object src) {
    return getGson().toJson(src);
  }

  public static String toJsonType(Object src, Type type) {
    return getGson().toJson(src, type);
  }
}
