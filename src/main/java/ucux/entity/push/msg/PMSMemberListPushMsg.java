/*
 * Public-field holder carrying a single long PMSID value for consumers.
 */
package ucux.entity.push.msg;

public class PMSMemberListPushMsg {
    public long PMSID;
}
