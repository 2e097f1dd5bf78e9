/*
 * The base type for shared, forwarded and attached content. JSON for it becomes the matching
 * subclass by way of its type field. toRealContent finds the type key in any letter case, converts
 * its value through ContentTypeDeserializer, and picks a class with classOf. It then re-serializes
 * the JSON object and parses it as that class. RealDeserializer plugs this into fastjson, so
 * fields declared as BaseContent or List<BaseContent> receive the real subclasses.
 */
package ucux.entity.content;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ucux.enums.ContentType;
import ucux.enums.ContentTypeDeserializer;

/**
 * 内容(分享、转发、附件)的公共部分，Type 决定具体的内容类
 */
public class BaseContent implements Serializable {
    /** 被转发的业务对象标识 */
    public String BGuid;
    /**
     * Each subclass constructor presets this value, and the annotated setter below can replace it
     * during JSON parsing.
     */
    private ContentType type;
    private String title;
    private String desc;
    private String thumbImg;

    public BaseContent() {
    }

    protected BaseContent(ContentType type) {
        this.type = type;
    }

    public ContentType getType() {
        return type;
    }

    /**
     * The incoming type value is converted by ContentTypeDeserializer instead of by fastjson's
     * default enum handling.
     */
    @JSONField(deserializeUsing = ContentTypeDeserializer.class)
    public void setType(ContentType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    /**
     * JSON 转为 Type 对应的内容类，如 File 得到 FileContent
     */
    public static BaseContent toRealContent(String json) {
        return toRealContent(JSON.parseObject(json));
    }

    static BaseContent toRealContent(JSONObject json) {
        // A null object yields null, not an empty BaseContent.
        if (json == null) return null;
        ContentType type = null;
        // Scans every key instead of calling get, so Type, TYPE and type all match. If several
        // such keys have non-null values, the one iterated last wins.
        for (Map.Entry<String, Object> e : json.entrySet()) {
            if ("type".equalsIgnoreCase(e.getKey()) && e.getValue() != null) {
                type = new ContentTypeDeserializer().toEnum(e.getValue());
            }
        }
        // Round-trips through a string so that fastjson binds the fields onto the chosen class.
        // When no type was found, the result is a plain BaseContent.
        return JSON.parseObject(json.toJSONString(), classOf(type));
    }

    static Class<? extends BaseContent> classOf(ContentType type) {
        // For example, File gives FileContent, and Webpage, SingleWebPage and MultiWebpage all
        // give WebPageContent. Null, or any type not listed, gives BaseContent.
        if (type == null) return BaseContent.class;
        switch (type) {
            case Text:
                return TextContent.class;
            case Image:
                return ImageContent.class;
            case Video:
                return VideoContent.class;
            case File:
                return FileContent.class;
            case Webpage:
            case SingleWebPage:
            case MultiWebpage:
                return WebPageContent.class;
            case VCard:
                return VCardContent.class;
            default:
                return BaseContent.class;
        }
    }

    /**
     * fastjson：按 Type 还原内容对象或内容列表
     */
    public static class RealDeserializer implements ObjectDeserializer {
        @SuppressWarnings("unchecked")
        @Override
        public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
            // Parses the whole next value, so both an object and an array are handled.
            Object value = parser.parse();
            if (value instanceof JSONArray) {
                List<BaseContent> list = new ArrayList<>();
                for (Object item : (JSONArray) value) {
                    // An array entry that is not a JSON object becomes a null element, which keeps
                    // the list the same length as the array. For example, [{...}, 5] gives
                    // [content, null].
                    list.add(item instanceof JSONObject ? toRealContent((JSONObject) item) : null);
                }
                return (T) list;
            }
            // A scalar or null value yields null.
            return value instanceof JSONObject ? (T) toRealContent((JSONObject) value) : null;
        }

        @Override
        public int getFastMatchToken() {
            return JSONToken.LBRACE;
        }
    }
}
