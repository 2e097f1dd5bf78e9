/*
 * A contract for album photo items that expose a long primary id.
 */
package ucux.impl;

public interface IAlbumPhotoItem {
    long getPrimaryId();
}
