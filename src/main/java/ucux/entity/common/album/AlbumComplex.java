/*
 * Holds the list of AlbumPhoto entries that make up one album's photo set.
 */
package ucux.entity.common.album;

import java.util.List;

public class AlbumComplex {
    public List<AlbumPhoto> Photos;
}
