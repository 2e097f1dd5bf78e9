/*
 * Hosts MediaPlayFragment to play a section's PlayUrl under the section's Title. The section
 * travels as a Serializable extra and is read back from the intent each time it is needed.
 */
package ucux.live.activity.livepush;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;
import ucux.live.activity.MediaPlayFragment;
import ucux.live.bean.temp.CourseSectionPublish;

/**
 * 直播回放/预览:播放章节的PlayUrl
 */
public class LivePushPlayActivity extends BaseReplaceToFragmentActivity {

    /**
     * @param mediaCodec 解码方式(0:软解,1:硬解);播放器自行选择解码,此处不区分
     */
    public static Intent newIntent(Context context, CourseSectionPublish publish, int mediaCodec) {
        Intent it = new Intent(context, LivePushPlayActivity.class);
        it.putExtra("extra_data", publish);
        return it;
    }

    /**
     * Both callers dereference the result directly, so the activity must be started with the extra
     * present, as newIntent does.
     */
    private CourseSectionPublish getPublish() {
        return (CourseSectionPublish) getIntent().getSerializableExtra("extra_data");
    }

    @Override
    protected Fragment getContentFragment() {
        // The flag and number passed after the URL are fixed here and do not come from the intent.
        return MediaPlayFragment.newInstance(getPublish().PlayUrl, true, 0);
    }

    @Override
    protected String getNavigationTitle() {
        return getPublish().Title;
    }
}
