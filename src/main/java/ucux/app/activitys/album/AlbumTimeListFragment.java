/*
 * Loads all of a group's time-axis photos in one request, groups them by "yyyy-MM" month and lists
 * one row per month with its photo count. Tapping a row opens AlbumPhotoMonthActivity with the
 * group id and a Date from that month. The group id comes from the arguments set by
 * AlbumListFragment.withGid. mMonths and the adapter rows are filled in the same order, so a row
 * position picks its month.
 */
package ucux.app.activitys.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ms.frame.network.MSApi;
import ms.tool.DateUtil;
import rx.Subscriber;
import ucux.entity.common.album.AlbumPhoto;
import ucux.frame.util.AppUtil;

/**
 * 群组照片按月分组，点击打开当月照片
 */
public class AlbumTimeListFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * One Date per listed row, in row order; each is the date of the first photo seen in that
     * month.
     */
    private final List<Date> mMonths = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    public static AlbumTimeListFragment newInstance(long gid) {
        return AlbumListFragment.withGid(new AlbumTimeListFragment(), gid);
    }

    private long getGid() {
        return getArguments().getLong("extra_data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        tryRefreshData();
        return listView;
    }

    public void tryRefreshData() {
        // Before onCreateView the adapter is null, so nothing loads.
        if (mAdapter == null) return;
        AlbumUtil.getAllTimeAxisPhotosAsync(getGid())
                .compose(new MSApi.ApiSchedulers<List<AlbumPhoto>>())
                .subscribe(new Subscriber<List<AlbumPhoto>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.showToast(getActivity(), e);
                    }

                    @Override
                    public void onNext(List<AlbumPhoto> photos) {
                        // LinkedHashMap keeps months in the order they first appear in the server
                        // list; they are not sorted.
                        Map<String, Date> months = new LinkedHashMap<>();
                        Map<String, Integer> counts = new LinkedHashMap<>();
                        for (AlbumPhoto photo : photos) {
                            // Photos without a date are left out of both the rows and the counts.
                            if (photo.Date == null) continue;
                            String key = DateUtil.toString(photo.Date, "yyyy-MM");
                            if (!months.containsKey(key)) months.put(key, photo.Date);
                            // For example, three photos sharing one key give a count of 3 and the
                            // row "key(3张)".
                            counts.put(key, (counts.containsKey(key) ? counts.get(key) : 0) + 1);
                        }
                        mMonths.clear();
                        mMonths.addAll(months.values());
                        mAdapter.clear();
                        for (String key : months.keySet()) mAdapter.add(String.format("%s(%d张)", key, counts.get(key)));
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent(getActivity(), AlbumPhotoMonthActivity.class);
        it.putExtra("extra_data1", getGid());
        // Sends that first photo's Date, not a normalized start of month.
        it.putExtra("extra_data2", mMonths.get(position));
        startActivity(it);
    }
}
