/*
 * Public-field order signature. clone gives a shallow copy, and because Cloneable is implemented
 * the null return is never reached.
 */
package ucux.entity.base;

import java.io.Serializable;

public class PayOrderSign implements Serializable, Cloneable {
    public long UxPayID;
    public int PayType;
    public String Sign;
    public String ReturnUrl;

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
