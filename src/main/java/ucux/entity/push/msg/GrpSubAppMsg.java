/*
 * Public-field holder carrying a single long GID value for consumers.
 */
package ucux.entity.push.msg;

public class GrpSubAppMsg {
    public long GID;
}
