/*
 * Data-scope constants held in ContactScene's sceneType field.
 */
package ucux.app.entity;

public enum ContactSceneDataType {
    AllButGroup, SendInfoInnerOrgan, SendInfoInnerGroup, SendInfoInnerOrganSubGroup, SendHomeWorkInnerOrganSubGroup
}
