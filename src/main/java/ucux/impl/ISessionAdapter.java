/*
 * A contract for session items that expose an SDType, a command type and a command string.
 */
package ucux.impl;

import ucux.enums.SDType;

public interface ISessionAdapter {
    SDType getSdType();

    int getCmdType();

    String getCmd();
}
