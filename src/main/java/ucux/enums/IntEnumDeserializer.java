/*
 * Base fastjson deserializer for enums stored as ints. Subclasses pass in their enum class and an
 * int lookup. deserialze parses the next JSON value and hands it to toEnum, which tries, in order,
 * a number, then an integer string, then a constant name.
 */
package ucux.enums;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

/**
 * fastjson：枚举按int值(或名称)反序列化
 */
public abstract class IntEnumDeserializer<E extends Enum<E>> implements ObjectDeserializer {
    private final Class<E> mClass;

    protected IntEnumDeserializer(Class<E> clazz) {
        mClass = clazz;
    }

    protected abstract E valueOf(int value);

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        return (T) toEnum(parser.parse());
    }

    /** 数字按值，其它按名称(不区分大小写)，都不符时为null */
    public E toEnum(Object v) {
        if (v == null) return null;
        if (v instanceof Number) return valueOf(((Number) v).intValue());
        String s = v.toString().trim();
        try {
            // A numeric string such as " 2 " is trimmed and looked up by value. It never falls
            // through to name matching, even when no constant has that value.
            return valueOf(Integer.parseInt(s));
        } catch (NumberFormatException e) {
            for (E item : mClass.getEnumConstants()) {
                if (item.name().equalsIgnoreCase(s)) return item;
            }
            return null;
        }
    }

    @Override
    public int getFastMatchToken() {
        return JSONToken.LITERAL_INT;
    }
}
