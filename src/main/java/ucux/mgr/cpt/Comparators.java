/*
 * Shared comparator that sorts any ICptSNO by its sequence number, smaller first, so 2 comes
 * before 7.
 */
package ucux.mgr.cpt;

import java.util.Comparator;

public class Comparators {
    /** 按序号升序 */
    public static final Comparator<ICptSNO> SNO_CPT_ASC = new Comparator<ICptSNO>() {
        @Override
        public int compare(ICptSNO lhs, ICptSNO rhs) {
            return lhs.getCptSNO() - rhs.getCptSNO();
        }
    };
}
