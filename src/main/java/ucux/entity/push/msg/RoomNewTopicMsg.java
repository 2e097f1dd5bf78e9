/*
 * Carries RoomID plus NewTopicDesc and NewTopicDate, fields RoomDao also stores.
 */
package ucux.entity.push.msg;

import java.util.Date;

public class RoomNewTopicMsg {
    public long RoomID;
    public String NewTopicDesc;
    public Date NewTopicDate;
}
