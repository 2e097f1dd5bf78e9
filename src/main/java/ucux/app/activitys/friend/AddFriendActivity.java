/*
 * A one-row list whose only row, whichever index is tapped, starts the QR-code scanner to add a
 * friend from their card.
 */
package ucux.app.activitys.friend;

import java.util.Collections;

import ucux.app.activitys.SimpleListActivity;
import ucux.app.utils.PBIntentUtl;

/**
 * 添加好友：扫描对方名片二维码
 */
public class AddFriendActivity extends SimpleListActivity {

    @Override
    protected void initViews() {
        mNavTitle.setText("添加好友");
        setItems(Collections.singletonList("扫一扫对方的名片二维码"));
    }

    @Override
    protected void onItemClick(int index) {
        PBIntentUtl.runQRCodeScanActy(this);
    }
}
