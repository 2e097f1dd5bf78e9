/*
 * A contract for sub-app views that extends ICptSNO with a type, a name and a selected state.
 */
package ucux.impl;

import ucux.mgr.cpt.ICptSNO;

public interface ISubAppView extends ICptSNO {
    int getType();

    String getName();

    boolean isSelected();
}
