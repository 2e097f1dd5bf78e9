/*
 * Shows an official account's profile rows and makes the last row a follow action. The id comes
 * from extra_data and an optional MPAccount from extra_data2. Tapping the last row calls the
 * follow API with that id, passes the returned result to MPBiz, and toasts either success or the
 * error.
 */
package ucux.app.activitys.mp;

import java.util.ArrayList;
import java.util.List;

import ms.frame.network.MSApi;
import rx.functions.Action1;
import ucux.app.activitys.SimpleListActivity;
import ucux.app.biz.MPBiz;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.pm.MPAccountSDAndAppSD;
import ucux.frame.api.MpApi;
import ucux.frame.util.AppUtil;

/**
 * 公众号资料，最后一项为关注
 */
public class MPAttributeActivity extends SimpleListActivity {

    /**
     * Read once in initViews and reused by the follow request.
     */
    private long mMpId;

    @Override
    protected void initViews() {
        mNavTitle.setText("公众号资料");
        mMpId = getIntent().getLongExtra("extra_data", 0);
        MPAccount account = (MPAccount) getIntent().getSerializableExtra("extra_data2");
        List<String> items = new ArrayList<>();
        // Without an account only the ID and follow rows are built, so the follow row is then
        // index 1 instead of 3.
        if (account != null) {
            items.add("名称：" + account.getName());
            items.add("简介：" + account.getDesc());
        }
        items.add("ID：" + mMpId);
        items.add("关注");
        setItems(items);
    }

    @Override
    protected void onItemClick(int index) {
        // Only the follow row reacts; comparing with the last index works whether two or four rows
        // were built.
        if (index != mItems.size() - 1) return;
        MpApi.followMPAccountAsync(mMpId).compose(new MSApi.ApiSchedulers<MPAccountSDAndAppSD>())
                .subscribe(new Action1<MPAccountSDAndAppSD>() {
                    @Override
                    public void call(MPAccountSDAndAppSD result) {
                        // MPBiz receives the combined account and session result before the toast.
                        MPBiz.onMpAccountAndAppSdResult(result);
                        AppUtil.showToast(MPAttributeActivity.this, "关注成功");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        AppUtil.showToast(MPAttributeActivity.this, e);
                    }
                });
    }
}
