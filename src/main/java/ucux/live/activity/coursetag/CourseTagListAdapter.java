/*
 * Renders each CourseTagItemData as a row showing the parent tag name and a grid of its children.
 * Tapping the name opens the course list for the parent, and tapping a grid cell opens it for that
 * child.
 */
package ucux.live.activity.coursetag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import ms.view.QuickAdapter;

import ucux.live.R;
import ucux.live.bean.CourseTag;
import ucux.live.bean.impl.ICourseTag;
import ucux.live.util.IntentUtl;

/**
 * 课程分类列表:每行为一级分类名及其子分类格子,点击进入对应分类的课程列表
 */
class CourseTagListAdapter extends QuickAdapter<CourseTagItemData> {

    public CourseTagListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.holder_course_tag_list_item, parent, false);
        }
        final CourseTagItemData item = getItem(position);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(item.parent.Name);
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtl.startCourseListActivity(v.getContext(), item.parent);
            }
        });

        // A fresh grid adapter is built on every getView over a copy of the children, so a
        // recycled row always shows the current item's tags.
        final CourseTagGridAdapter gridAdapter = new CourseTagGridAdapter(mContext, new ArrayList<ICourseTag>(item.children));
        GridView gv = (GridView) convertView.findViewById(R.id.gv_course);
        gv.setAdapter(gridAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions that isDataPosition accepts open a list; the item at that
                // position is then cast to CourseTag.
                if (gridAdapter.isDataPosition(position))
                    IntentUtl.startCourseListActivity(view.getContext(), (CourseTag) gridAdapter.getItem(position));
            }
        });
        return convertView;
    }
}
