/*
 * Lets the user pick the album to upload into, for the group id passed in "extra_data" (0 if
 * absent). Tapping an album in AlbumListFragment returns it as a serializable "extra_data" with
 * RESULT_OK. "新建" starts album creation with request code 100. A successful creation is routed
 * through onAlbumItemClick, so a new album is returned the same way as a tapped one.
 */
package ucux.app.activitys.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import ucux.app.R;
import ucux.entity.common.album.AlbumDisplay;
import ucux.frame.activity.base.BaseReplaceToFragmentActivity;
import ucux.frame.util.AppUtil;

/**
 * 将文件上传到相册中
 * 
 */
public class AlbumListToChoiceActivity extends
		BaseReplaceToFragmentActivity implements AlbumListFragment.IAlbumListListener,
		View.OnClickListener {

	long mGid;
	TextView navMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.layoutId = R.layout.activity_replace_to_fragment2;
		// Read before super.onCreate, so the group id is set before any parent creation step runs.
		mGid = getIntent().getLongExtra("extra_data", 0);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		navMore = (TextView) findViewById(R.id.nav_more);
		navMore.setText("新建");
		navMore.setOnClickListener(this);
		super.initViews();
	}

	@Override
	protected Fragment getContentFragment() {
		return AlbumListFragment.newInstance(mGid);
	}

	@Override
	protected String getNavigationTitle() {
		return "上传到";
	}

	@Override
	public void onAlbumItemClick(AlbumDisplay data) {
		Intent it = new Intent();
		it.putExtra("extra_data", data);
		setResult(RESULT_OK, it);
		finish();
	}

	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == R.id.nav_more) {
				// Request code 100 here is the one onActivityResult checks.
				AlbumUtil.runCreateAlbumForResultActivity(this,
						mGid, 100);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A created album counts as chosen. If the extra is missing, the cast yields null and that
		// null is returned as the result.
		if (resultCode == RESULT_OK && requestCode == 100) {
			try {
				AlbumDisplay result = (AlbumDisplay) data
						.getSerializableExtra("extra_data");
				this.onAlbumItemClick(result);
			} catch (Exception e) {
				e.printStackTrace();
				AppUtil.showExceptionMsg(this, e);
			}
		}
	}
}
