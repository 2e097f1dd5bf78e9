/*
 * Shows the local album folder list, but on create it opens the image grid for folder 0 at once,
 * so the user starts on that folder's photos and comes back here with back. The grid reports how
 * it closed through an "extra_type" extra. A cancel close shuts this screen as well. An OK close
 * sets RESULT_OK and shuts this screen, passing the choice up to its caller.
 */
package ucux.app.activitys.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import ucux.app.R;
import ucux.app.pbcoms.imageprovider.ImageFolderListFragment;
import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.frame.util.AppUtil;

/**
 * 相册图片列表界面
 * 
 */
public class AlbumImageFolderListActivity extends
		AlbumImageFolderActivity implements View.OnClickListener {

	TextView navMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Assigned before super.onCreate, as the other album screens here also do.
			layoutId = R.layout.activity_replace_to_fragment2;
			super.onCreate(savedInstanceState);
			navBack.setVisibility(View.GONE);
			navMore = (TextView) findViewById(R.id.nav_more);
			navMore.setText("取消");
			navMore.setOnClickListener(this);
			// Opens the grid right away with request code 100, so its close is handled in
			// onActivityResult.
			onFolderClick(0);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.onActivityLoadError(this, e);
		}
	}

	@Override
	protected Fragment getContentFragment() {
		return ImageFolderListFragment.newInstance();
	}

	@Override
	protected String getNavigationTitle() {
		return "选择相册";
	}

	@Override
	public void onClick(View v) {
		// Only navMore ("取消") is registered with this listener, so any click here cancels.
		finish();
	}

	@Override
	public void onFolderClick(int folderPosition) {
		Bundle bundle = new Bundle();
		bundle.putInt("extra_data", folderPosition);
		startActivity(AlbumImageItemGridActivity.class, bundle,
				REQUEST_CODE_TO_FOLDER_DETAIL);
	}

	@Override
	public List<ImageItem> getImageItemsByFolderPosition(int position) {
		return null;
	}

	static final int REQUEST_CODE_TO_FOLDER_DETAIL = 100;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_TO_FOLDER_DETAIL
				&& resultCode == RESULT_OK) {
			try {
				// A missing extra gives 0, which equals CLOSE_BY_OK_BUTTON. So a RESULT_OK with no
				// extra_type is treated as an OK close.
				int closeType = data.getIntExtra("extra_type", 0);
				if (closeType == AlbumImageItemGridActivity.CLOSE_BY_CANCEL_BUTTON) {
					//相册取消
					finish();
				} else if (closeType == AlbumImageItemGridActivity.CLOSE_BY_OK_BUTTON) {
					//选择了相片
					setResult(RESULT_OK);
					finish();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
