/*
 * Exposes an integer sequence number so that different types can share one sort comparator.
 */
package ucux.mgr.cpt;

public interface ICptSNO {
    /** 参与排序的序号 */
    int getCptSNO();
}
