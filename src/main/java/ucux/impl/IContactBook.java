/*
 * A contract for contact book entries that expose a main display name.
 */
package ucux.impl;

public interface IContactBook {
    String getMainName();
}
