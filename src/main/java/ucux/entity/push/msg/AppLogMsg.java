/*
 * Public-field holder with one boolean field and one Date field.
 */
package ucux.entity.push.msg;

import java.util.Date;

public class AppLogMsg {
    public boolean ST;
    public Date DT;
}
