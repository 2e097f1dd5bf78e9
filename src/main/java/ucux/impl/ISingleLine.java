/*
 * A contract for single-line list items with a long key and a title.
 */
package ucux.impl;

public interface ISingleLine {
    long getPrimaryKey();

    String getTitle();
}
