/*
 * Holds a single AppSD reference, null until set, and nothing else.
 */
package ucux.entity.session.pm;

import ucux.entity.session.sd.AppSD;

public class MPAccountSDAndAppSD {
    private AppSD appSD;

    public AppSD getAppSD() {
        return appSD;
    }

    public void setAppSD(AppSD appSD) {
        this.appSD = appSD;
    }
}
