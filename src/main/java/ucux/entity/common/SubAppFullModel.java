/*
 * Groups sub-apps into three lists: userSubApps, grpSubApps and foundSubApps. Lists are stored and
 * returned exactly as given, with no copying. A null list stays null, and changes made through a
 * getter's list show up in this model.
 */
package ucux.entity.common;

import java.util.List;

public class SubAppFullModel {
    private List<SubApp> userSubApps;
    private List<SubApp> grpSubApps;
    private List<SubApp> foundSubApps;

    public List<SubApp> getUserSubApps() {
        return userSubApps;
    }

    public void setUserSubApps(List<SubApp> userSubApps) {
        this.userSubApps = userSubApps;
    }

    public List<SubApp> getGrpSubApps() {
        return grpSubApps;
    }

    public void setGrpSubApps(List<SubApp> grpSubApps) {
        this.grpSubApps = grpSubApps;
    }

    public List<SubApp> getFoundSubApps() {
        return foundSubApps;
    }

    public void setFoundSubApps(List<SubApp> foundSubApps) {
        this.foundSubApps = foundSubApps;
    }
}
