/*
 * Plain holder that pairs one family member in the child slot with a list in the parents slot.
 * Both start null until the setters are called.
 */
package ucux.app.entity;

import java.util.List;
import ucux.entity.relation.user.UserFamilyMember;

public class ContactRelationDisplay {
    private UserFamilyMember child;
    private List<UserFamilyMember> parents;

    public UserFamilyMember getChild() {
        return child;
    }

    public void setChild(UserFamilyMember child) {
        this.child = child;
    }

    public List<UserFamilyMember> getParents() {
        return parents;
    }

    public void setParents(List<UserFamilyMember> parents) {
        this.parents = parents;
    }
}
