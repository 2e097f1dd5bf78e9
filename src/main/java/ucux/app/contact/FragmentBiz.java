/*
 * Shared helpers for contact list screens: refreshing adapter data and redrawing its index bar,
 * and building a horizontal row of member-type tabs. Each tab is a RadioButton tagged with its
 * MemberType, labeled with the member count from MemberBiz and wired to the caller's listener, so
 * checking one tells the caller which type to load.
 */
package ucux.app.contact;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

import self.lucio.component.ui.widgets.IndexBarView;
import ucux.app.biz.MemberBiz;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.MemberType;
import ucux.impl.IContactBook;

/**
 * 通讯录列表页面的公共处理：刷新列表、成员类型tab
 */
public class FragmentBiz {

    /** 学生成员类型 */
    private static final long MTYPE_STUDENT = 13;

    public static void refreshDatas(Context context, ContactAdapter adapter, IndexBarView indexBar,
                                    List<? extends IContactBook> datas) {
        // The index bar is only invalidated here; it is not handed the new data.
        adapter.setDatas(datas);
        indexBar.invalidate();
    }

    public static RadioGroup createGoupTabGroup(Context context) {
        RadioGroup group = new RadioGroup(context);
        group.setOrientation(LinearLayout.HORIZONTAL);
        return group;
    }

    /**
     * 每种成员类型一个tab，文字带人数，如"老师(3)"；tab的tag为MemberType。
     * 选中上次的类型(没有时选第一个)，选中时回调listener加载列表。
     */
    public static void createGroupTabItemsWithNumber(Context context, Groups groups, RadioGroup menuGroup,
                                                     List<MemberType> memberTypes,
                                                     CompoundButton.OnCheckedChangeListener listener,
                                                     long lastMtypeId, boolean isChangeStudentTabName) {
        RadioButton checked = null;
        for (MemberType type : memberTypes) {
            RadioButton btn = new RadioButton(context);
            // A generated ID lets menuGroup.check select the button below.
            btn.setId(View.generateViewId());
            btn.setGravity(Gravity.CENTER);
            String name = type.getName();
            // With the flag set, the student tab shows its bare name without a count.
            if (type.getMTypeID() == MTYPE_STUDENT && isChangeStudentTabName) {
                btn.setText(name);
            } else {
                // The count loads the whole member list of that type in the group.
                btn.setText(String.format("%s(%d)", name, MemberBiz.getMembers(groups, type.getMTypeID()).size()));
            }
            btn.setTag(type);
            btn.setOnCheckedChangeListener(listener);
            // Width 0 with weight 1 makes all tabs share the row equally.
            menuGroup.addView(btn, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
            // The first tab is the default; a later one replaces it only when its type ID equals
            // lastMtypeId, e.g. types 5 and 13 with lastMtypeId 13 check the second.
            if (checked == null || type.getMTypeID() == lastMtypeId) checked = btn;
        }
        // Checking happens after all buttons are added, so the listener fires once for the chosen
        // tab; an empty type list checks nothing.
        if (checked != null) menuGroup.check(checked.getId());
    }
}
