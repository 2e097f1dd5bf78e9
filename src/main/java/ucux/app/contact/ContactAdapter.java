/*
 * Backs an indexed contact list: setDatas splits entries into fixed items (local entries and
 * groups), kept first in their given order, and persons, sorted by index letter then by name.
 * mDatas and mLetters are parallel lists of equal length, with an empty letter for fixed items;
 * the letters drive both the section headers in getView and the SectionIndexer lookups against
 * IndexBarView.SECTIONS. When there is no data and the empty view is on, the adapter reports one
 * row showing the empty text.
 */
package ucux.app.contact;

import android.content.Context;
import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import self.lucio.component.ui.widgets.IndexBarView;
import ucux.app.R;
import ucux.app.entity.ContactLocalModel;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.impl.IContactBook;

/**
 * 通讯录列表：本地入口与群组在前(保持原顺序)，其余按名称首字母(A-Z,#)分组排序
 */
public class ContactAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Built lazily on the first non-ASCII name and shared by all instances; if building fails,
     * that call returns #.
     */
    private static Transliterator sToLatin;

    private final LayoutInflater mInflater;
    private final List<IContactBook> mDatas = new ArrayList<>();
    private final List<String> mLetters = new ArrayList<>();
    private boolean mShowEmpty;
    private String mEmptyText;

    public ContactAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /** 名称首字母，中文按拼音，其他为# */
    static String getLetter(String name) {
        if (TextUtils.isEmpty(name)) return "#";
        // Only the first character is looked at.
        String first = name.substring(0, 1);
        // Transliteration runs only on API 29 and up; below that a non-ASCII first character falls
        // through to #.
        if (Build.VERSION.SDK_INT >= 29 && first.charAt(0) > 0x7f) {
            try {
                if (sToLatin == null) sToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                // Han-Latin then Latin-ASCII turns a Han character into toneless pinyin, whose
                // first letter is used.
                first = sToLatin.transliterate(first);
            } catch (Exception e) {
                return "#";
            }
        }
        char c = first.isEmpty() ? '#' : Character.toUpperCase(first.charAt(0));
        // E.g. bob gives B, 3x gives #, and an empty transliteration gives #.
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private static boolean isFixedItem(IContactBook book) {
        return book instanceof ContactLocalModel || book instanceof Groups;
    }

    public void setDatas(List<? extends IContactBook> datas) {
        List<IContactBook> fixed = new ArrayList<>();
        List<IContactBook> persons = new ArrayList<>();
        if (datas != null) {
            // The split keeps input order, so fixed items stay as given.
            for (IContactBook book : datas) (isFixedItem(book) ? fixed : persons).add(book);
        }
        Collections.sort(persons, new Comparator<IContactBook>() {
            @Override
            public int compare(IContactBook a, IContactBook b) {
                // Letters compare by their index in SECTIONS, so persons follow the index bar's
                // order; ties compare names, and String.valueOf turns a null name into text so the
                // comparison never throws.
                int r = sectionOf(getLetter(a.getMainName())) - sectionOf(getLetter(b.getMainName()));
                return r != 0 ? r : String.valueOf(a.getMainName()).compareTo(String.valueOf(b.getMainName()));
            }
        });
        mDatas.clear();
        mLetters.clear();
        for (IContactBook book : fixed) {
            mDatas.add(book);
            // An empty letter marks fixed items: they get no header and no section.
            mLetters.add("");
        }
        for (IContactBook book : persons) {
            mDatas.add(book);
            mLetters.add(getLetter(book.getMainName()));
        }
        notifyDataSetChanged();
    }

    public void setEmptyView(boolean show, String text) {
        mShowEmpty = show;
        mEmptyText = text;
    }

    public boolean isEmptyView(int index) {
        // Only position 0 is the placeholder, and only while the list is empty.
        return mShowEmpty && mDatas.isEmpty() && index == 0;
    }

    public void removeData(int index) {
        if (index >= 0 && index < mDatas.size()) {
            mDatas.remove(index);
            // Both lists shrink together so they stay aligned.
            mLetters.remove(index);
            notifyDataSetChanged();
        }
    }

    /** 新朋友提醒：本地"新朋友"入口(主键1)未读数加一 */
    public void excuteNewFriendNotify() {
        for (IContactBook book : mDatas) {
            // Only the first match is updated; if the entry is not in the list nothing happens.
            if (book instanceof ContactLocalModel && ((ContactLocalModel) book).getPrimaryKey() == 1L) {
                ContactLocalModel local = (ContactLocalModel) book;
                local.setUnreadCnt(local.getUnreadCnt() + 1);
                notifyDataSetChanged();
                return;
            }
        }
    }

    private static int sectionOf(String letter) {
        for (int i = 0; i < IndexBarView.SECTIONS.length; i++) {
            if (IndexBarView.SECTIONS[i].equals(letter)) return i;
        }
        // -1 for the empty letter of fixed items and for any letter not in SECTIONS.
        return -1;
    }

    @Override
    public Object[] getSections() {
        return IndexBarView.SECTIONS;
    }

    /** 第一个字母不小于该分组的位置 */
    @Override
    public int getPositionForSection(int section) {
        // Linear scan; fixed items have section -1 and are always passed over, so touching C jumps
        // to the first person whose letter is C or later.
        for (int i = 0; i < mLetters.size(); i++) {
            if (sectionOf(mLetters.get(i)) >= section) return i;
        }
        // When no row reaches the section, the last row is used; 0 for an empty list.
        return Math.max(0, mDatas.size() - 1);
    }

    @Override
    public int getSectionForPosition(int position) {
        return position >= 0 && position < mLetters.size() ? sectionOf(mLetters.get(position)) : -1;
    }

    @Override
    public int getCount() {
        // The placeholder row counts only when the list is empty and the empty view is on.
        return mDatas.isEmpty() && mShowEmpty ? 1 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives null for the placeholder row.
        return mDatas.isEmpty() ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as IDs, so IDs shift after removeData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = mInflater.inflate(R.layout.adapter_contact, parent, false);
        TextView letter = (TextView) convertView.findViewById(R.id.tv_letter);
        ImageView head = (ImageView) convertView.findViewById(R.id.img_head);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView unread = (TextView) convertView.findViewById(R.id.tv_unread);
        if (isEmptyView(position)) {
            // Each of these views has its visibility set again below, so a recycled placeholder
            // row is fully reset for normal use.
            letter.setVisibility(View.GONE);
            head.setVisibility(View.GONE);
            unread.setVisibility(View.GONE);
            name.setText(mEmptyText);
            return convertView;
        }
        IContactBook book = mDatas.get(position);
        String cur = mLetters.get(position);
        // The header shows only on the first row of each letter, e.g. letters B, B, C show headers
        // on rows 0 and 2.
        boolean showLetter = !cur.isEmpty() && (position == 0 || !cur.equals(mLetters.get(position - 1)));
        letter.setVisibility(showLetter ? View.VISIBLE : View.GONE);
        letter.setText(cur);
        head.setVisibility(View.VISIBLE);
        // Only members and groups have a picture; other entries pass null with the avatar
        // placeholder.
        String pic = book instanceof Member ? ((Member) book).getPic() : book instanceof Groups ? ((Groups) book).getPic() : null;
        ImageLoader.load(pic, head, R.drawable.ph_avatar);
        name.setText(book.getMainName());
        // The unread badge appears only for local entries with a positive count.
        int cnt = book instanceof ContactLocalModel ? ((ContactLocalModel) book).getUnreadCnt() : 0;
        unread.setVisibility(cnt > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.format(Locale.getDefault(), "%d", cnt));
        return convertView;
    }
}
