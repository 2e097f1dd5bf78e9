/*
 * Host callbacks for a contact-person fragment: a parent group without sub groups, and back
 * navigation.
 */
package ucux.app.activitys.contact.impl;

import ucux.entity.relation.contact.Groups;

/**
 * 通讯录人员Fragment的宿主回调
 */
public interface IContactPersonFragmentCallBack {

    void onSubGroupNotExits(Groups parentGroup);

    void onPersonFragmentNavBackClick();
}
