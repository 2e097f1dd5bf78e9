/*
 * Public-field holder carrying a single long SubAppID value for consumers.
 */
package ucux.entity.push.msg;

public class FoundSubAppNewMsg {
    public long SubAppID;
}
