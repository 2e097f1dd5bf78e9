/*
 * Pager adapter that maps each course tag to a page fragment chosen by the tag's cmd, and uses tag
 * names as the tab titles. Fragments are cached by tag ID in mFrags. setDatas replaces the tag
 * list, clears the cache and tells the pager that the data changed.
 */
package ucux.live.activity.course;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ucux.live.bean.impl.ICourseTag;

public class CourseHomePagerAdapter extends FragmentPagerAdapter {

    Map<Long,Fragment> mFrags;

    List<? extends ICourseTag> cTags;

    public CourseHomePagerAdapter(FragmentManager fm) {
        super(fm);
        mFrags=new HashMap<>();
        cTags=new ArrayList<>();
    }

    public void setDatas(List<? extends ICourseTag> list){
        // A null list becomes an empty one, so getItem and getPageTitle never index into null.
        this.cTags=(list==null?new ArrayList<ICourseTag>():list);
        // Cleared so fragments built for old tags aren't returned for new ones.
        mFrags.clear();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        ICourseTag tag = cTags.get(position);
        // Tags with the same tag ID share one cached fragment.
        Fragment frag= mFrags.get(tag.getTagID());
        if(frag==null) {
            //2：推荐模式，3：直播，其他：课程列表
            if (tag.getCmd() == 2) {
                frag = CourseHomeFragment.newInstance(tag);
            } else if (tag.getCmd() == 3) {
                frag = CourseHomeLiveFragment.newInstance();
            } else {
                frag = CourseListFragment.newInstance(tag);
            }
            mFrags.put(tag.getTagID(), frag);
        }
        return frag;
    }

    @Override
    public int getCount() {
        return cTags==null?0:cTags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return cTags.get(position).getTagName();
    }
}
