/*
 * Holds one shared list of selected contacts, with every access synchronized on the singleton.
 */
package ucux.app.contact;

import java.util.ArrayList;
import java.util.List;

import ucux.impl.IContactBook;

/**
 * 联系人选择结果(全局单例)，选择界面写入，发送界面读取
 */
public class SelectManager {

    private static final SelectManager sInstance = new SelectManager();
    private final List<IContactBook> mBooks = new ArrayList<>();

    public static SelectManager getInstance() {
        return sInstance;
    }

    public synchronized void setBooks(List<IContactBook> books) {
        mBooks.clear();
        // Copies the entries, so later changes to the caller's list don't alter the selection;
        // null just clears it.
        if (books != null) mBooks.addAll(books);
    }

    public synchronized List<IContactBook> getBooks() {
        // Returns a copy, so callers can change it without touching the shared list.
        return new ArrayList<>(mBooks);
    }

    public synchronized boolean hasData() {
        return !mBooks.isEmpty();
    }

    public synchronized void clearAll() {
        mBooks.clear();
    }
}
