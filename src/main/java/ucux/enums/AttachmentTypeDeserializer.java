/*
 * Binds IntEnumDeserializer to AttachmentType, supplying the class for name matching and the int
 * lookup for numbers.
 */
package ucux.enums;

public class AttachmentTypeDeserializer extends IntEnumDeserializer<AttachmentType> {
    public AttachmentTypeDeserializer() {
        super(AttachmentType.class);
    }

    @Override
    protected AttachmentType valueOf(int value) {
        return AttachmentType.valueOf(value);
    }
}
