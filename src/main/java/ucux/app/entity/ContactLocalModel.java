/*
 * Holds a fixed key and name plus a mutable unread count for a local contact-book entry, and
 * exposes the name through IContactBook.
 */
package ucux.app.entity;

import ucux.impl.IContactBook;

/**
 * 通讯录中的本地入口(新朋友、群聊等)
 */
public class ContactLocalModel implements IContactBook {
    private final long primaryKey;
    private final String mainName;
    /**
     * Starts at 0 and changes only through setUnreadCnt; the key and name never change after
     * construction.
     */
    private int unreadCnt;

    public ContactLocalModel(long primaryKey, String mainName) {
        this.primaryKey = primaryKey;
        this.mainName = mainName;
    }

    public long getPrimaryKey() {
        return primaryKey;
    }

    @Override
    public String getMainName() {
        return mainName;
    }

    public int getUnreadCnt() {
        return unreadCnt;
    }

    public void setUnreadCnt(int unreadCnt) {
        this.unreadCnt = unreadCnt;
    }
}
