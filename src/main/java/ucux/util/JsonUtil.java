/*
 * Thin wrappers over fastjson that turn objects into JSON text and parse text back into single
 * objects or typed lists.
 */
package ucux.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON 转换(fastjson)
 */
public class JsonUtil {
    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
