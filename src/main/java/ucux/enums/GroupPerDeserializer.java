/*
 * Connects GroupPer to IntEnumDeserializer by supplying its class and its int lookup.
 */
package ucux.enums;

public class GroupPerDeserializer extends IntEnumDeserializer<GroupPer> {
    public GroupPerDeserializer() {
        super(GroupPer.class);
    }

    @Override
    protected GroupPer valueOf(int value) {
        return GroupPer.valueOf(value);
    }
}
