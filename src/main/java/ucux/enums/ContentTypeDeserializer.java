/*
 * Plugs ContentType into IntEnumDeserializer: numbers go to ContentType.valueOf, and other text
 * goes to name matching.
 */
package ucux.enums;

public class ContentTypeDeserializer extends IntEnumDeserializer<ContentType> {
    public ContentTypeDeserializer() {
        super(ContentType.class);
    }

    @Override
    protected ContentType valueOf(int value) {
        return ContentType.valueOf(value);
    }
}
