/*
 * Action constants held in ContactScene's actionType field.
 */
package ucux.app.entity;

public enum ContactSceneActionType {
    Return, ForwordToPM, RaiseChat
}
