/*
 * Shows the image grid of one local folder. The folder is chosen by the position in "extra_data",
 * used as an index into the folders from AlbumImageProviderHelper. The preview text and OK button
 * track how many images are chosen. initViews sets them from getChoiceItems, and later counts
 * arrive on the "ALBUM_ITEM_COUNT_CHANGE" event tag. The cancel and OK buttons both return
 * RESULT_OK with an "extra_type" code, which the folder list screen uses to decide whether it
 * closes too.
 */
package ucux.app.activitys.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import org.simple.eventbus.Subscriber;

import ucux.app.R;
import ucux.app.pbcoms.PbComUtil;
import ucux.app.pbcoms.imageprovider.ImageFolder;
import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.app.pbcoms.imageprovider.ImageItemGridFragment;
import ucux.frame.util.AppUtil;

/**
 * 相册图片显示界面
 * 
 */
public class AlbumImageItemGridActivity extends AlbumImageFolderActivity
		implements View.OnClickListener {

	/**
	 * Close codes written to "extra_type". The folder list reads a missing value as 0, which is
	 * CLOSE_BY_OK_BUTTON.
	 */
	static final int CLOSE_BY_CANCEL_BUTTON = 2;
	static final int CLOSE_BY_OK_BUTTON = 0;

	ImageFolder mImageFolder;
	int position;
	TextView navMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.activity_album_image_item_grid;
		super.onCreate(savedInstanceState);
		navBack.setText("相册");
		navMore = (TextView) findViewById(R.id.nav_more);
		navMore.setText("取消");
		navMore.setOnClickListener(this);
		// Registers for album events so onAlbumChoiceCountChanged is called. It is paired with
		// unregisterAlbumEvent in onDestroy.
		registerAlbumEvent();
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterAlbumEvent();
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initViews() {
		// position indexes the folder list. A value outside its range makes List.get throw.
		position = getIntent().getIntExtra("extra_data", 0);
		List<ImageFolder> folders = AlbumImageProviderHelper.instance()
				.getImageFolders(this);
		mImageFolder = folders.get(position);

		// position and mImageFolder are already set above, so getContentFragment and
		// getNavigationTitle have values to read.
		tvYL = (TextView) findViewById(R.id.tv_yl);
		btnOk = (Button) findViewById(R.id.btn_ok);
		tvYL.setOnClickListener(this);
		btnOk.setOnClickListener(this);

		List<ImageItem> imgItems = getChoiceItems();
		// Sets the button state from the current selection before any count event arrives.
		onAlbumChoiceCountChanged(imgItems.size());

		super.initViews();
	}

	@Override
	protected Fragment getContentFragment() {
		return ImageItemGridFragment.newInstance(position);
	}

	@Override
	protected String getNavigationTitle() {
		return mImageFolder.Name;
	}

	Button btnOk;
	TextView tvYL;

	@Subscriber(tag = "ALBUM_ITEM_COUNT_CHANGE")
	public void onAlbumChoiceCountChanged(int count) {
		// For example, count 3 enables both views and the button reads "确定(3)". A count of 0 or
		// less disables them and shows the plain label.
		if (count > 0) {
			tvYL.setEnabled(true);
			btnOk.setEnabled(true);
			btnOk.setText(String.format("确定(%d)", count));
		} else {
			tvYL.setEnabled(false);
			btnOk.setEnabled(false);
			btnOk.setText("确定");
		}
	}

	@Override
	public void onFolderClick(int folderPosition) {
		// Closes without setResult, so the caller gets RESULT_CANCELED, ignores it and stays open.
		finish();
	}

	@Override
	public List<ImageItem> getImageItemsByFolderPosition(int position) {
		return mImageFolder.getImageItems();
	}

	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == R.id.nav_more) {
				// 退出相册
				Intent it = new Intent();
				it.putExtra("extra_type", CLOSE_BY_CANCEL_BUTTON);
				setResult(RESULT_OK, it);
				finish();
			} else if (v.getId() == R.id.tv_yl) {
				onYLClick();
			} else if (v.getId() == R.id.btn_ok) {
				onOkClick();
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.showExceptionMsg(this, e);
		}
	}

	/**
	 * 执行确定事件
	 */
	private void onOkClick() {
		Intent it = new Intent();
		it.putExtra("extra_type", CLOSE_BY_OK_BUTTON);
		setResult(RESULT_OK, it);
		finish();
	}

	/**
	 * 执行预览事件
	 */
	private void onYLClick() {
		List<ImageItem> items = getChoiceItems();
		// The preview starts at index 0 of the chosen items.
		PbComUtil.runAlbumPhotoScan(this,
				0, items);
	}
}
