/*
 * Fetches region names level by level over Volley into a ListView, and tells the host's title bar
 * what to show through EventBus. mPath records the chosen ancestors and always ends with the level
 * currently listed. loadRegions requests the children of a parent; on response it either extends
 * the path and lists the children, or finishes with the result. onRightClick and onBackClick are
 * public entry points for the host's buttons.
 */
package ucux.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ucux.app.activitys.SelectRegionActivity;
import ucux.app.biz.PBBiz;
import ucux.app.network.APIListTRequest;
import ucux.app.network.VolleyUtil;
import ucux.frame.util.AppUtil;
import ucux.frame.util.ExceptionUtil;

/**
 * 逐级选择地区：点击有下级的地区进入下一级，没有下级(或直接返回模式)时把选择结果返回给宿主页面。
 * 结果：extra_data 为各级名称(空格分隔)，extra_id 为所选地区ID。
 */
public class RegionListFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Filled from the GetRegions response by class. ID becomes the pid of the next request and the
     * returned extra_id.
     */
    public static class Region {
        public long ID;
        public String Name;
    }

    /**
     * Root-first chain of chosen regions. A parent is appended only after its children arrive, so
     * the last entry always matches the list on screen.
     */
    private final LinkedList<Region> mPath = new LinkedList<>();
    /**
     * Kept in the same order as mAdapter's names, so a clicked position indexes straight into it.
     */
    private final List<Region> mRegions = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /**
     * Read from the host intent's extra_boolean; when true, the first tap returns that region
     * without loading its children.
     */
    private boolean mDirectReturn;
    private String mRootTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDirectReturn = getActivity().getIntent().getBooleanExtra("extra_boolean", false);
        // Shown while the path is empty. Falls back to 所在地 when there are no arguments or no
        // extra_title.
        mRootTitle = getArguments() == null ? "所在地" : getArguments().getString("extra_title", "所在地");
        ListView listView = new ListView(getActivity());
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // The list stays empty until the first-level response arrives.
        loadRegions(null);
        return listView;
    }

    /** 加载parent的下级地区，parent为null时加载第一级 */
    private void loadRegions(final Region parent) {
        // pid 0 requests the first level; tapping a region with ID 42 requests pid=42.
        String url = PBBiz.getPublicCompleteUrl("/Region/GetRegions?pid=" + (parent == null ? 0 : parent.ID), true);
        APIListTRequest<Region> request = new APIListTRequest<Region>(url, null, Region.class,
                new Response.Listener<List<Region>>() {
                    @Override
                    public void onResponse(List<Region> response) {
                        // A tapped region with no children is itself the answer, so it is appended
                        // and returned. The root level has no parent, so an empty root response
                        // just shows an empty list.
                        if (parent != null && (response == null || response.isEmpty())) {
                            mPath.add(parent);
                            returnResult();
                            return;
                        }
                        // The path grows only here, after a successful response; on error only a
                        // toast is shown.
                        if (parent != null) mPath.add(parent);
                        showRegions(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtil.showToast(getActivity(), "获取地区失败：" + ExceptionUtil.getMessage(error));
                    }
                });
        // Every region request carries the host activity's TAG, so they can all be found in the
        // queue under one tag.
        request.setTag(SelectRegionActivity.TAG);
        VolleyUtil.start(getActivity(), request);
    }

    private void showRegions(List<Region> regions) {
        mRegions.clear();
        if (regions != null) mRegions.addAll(regions);
        mAdapter.clear();
        for (Region r : mRegions) mAdapter.add(r.Name);
        // Tells the host which title to show and whether a back step exists. A path ending in
        // region A posts {A's name, true}; an empty path posts {mRootTitle, false}.
        EventBus.getDefault().post(new Object[]{mPath.isEmpty() ? mRootTitle : mPath.getLast().Name, !mPath.isEmpty()},
                SelectRegionActivity.EVENT_BUS_TAG);
    }

    private void returnResult() {
        StringBuilder name = new StringBuilder();
        // Joins names root-first with single spaces, so path A, B, C gives "A B C", and extra_id
        // is C's ID. Needs a non-empty path, because getLast throws on an empty one.
        for (Region r : mPath) name.append(name.length() == 0 ? "" : " ").append(r.Name);
        Intent it = new Intent();
        it.putExtra("extra_data", name.toString());
        it.putExtra("extra_id", mPath.getLast().ID);
        // The result is set before finish so the host receives RESULT_OK with these extras.
        getActivity().setResult(Activity.RESULT_OK, it);
        getActivity().finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Region region = mRegions.get(position);
        // In direct mode the region is returned at once; otherwise its children are fetched, and
        // it joins the path only once they arrive.
        if (mDirectReturn) {
            mPath.add(region);
            returnResult();
        } else {
            loadRegions(region);
        }
    }

    /** "其他区域"：以当前上级地区作为结果 */
    public void onRightClick() {
        // At root level nothing has been chosen, so there is nothing to return.
        if (!mPath.isEmpty()) returnResult();
    }

    /** 返回上一级，已在第一级时关闭页面 */
    public void onBackClick() {
        // Drops the current level, then pops its parent as well, because loadRegions appends the
        // parent again once its children arrive. With path A, B, B is dropped and A is popped and
        // reloaded, giving path A again. With path A alone, the root reloads.
        if (mPath.isEmpty()) {
            getActivity().finish();
        } else {
            mPath.removeLast();
            loadRegions(mPath.isEmpty() ? null : mPath.removeLast());
        }
    }
}
