/*
 * A FileEntity that adds a group file id, gFid, and an exist flag.
 */
package ucux.entity.common.fileshare;

public class GroupFile extends FileEntity {
    public long gFid;
    public boolean exist;
}
