/*
 * Shows one group's albums under two tabs, a grid and a time list, by swapping lazily created
 * fragments into one container when the RadioGroup selection changes. The group id comes from the
 * launch URI's "gid" query parameter, or else from a long extra, and is passed to both fragments
 * and to the create and add-photo screens. Event-bus subscribers refresh the fragments when albums
 * or photos change; registration in onCreate is paired with unregistration in onDestroy. The add
 * button, shown only to group managers or teachers, creates an album when the grid has none and
 * otherwise adds photos to its first album.
 */
package ucux.app.activitys.album;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.simple.eventbus.Subscriber;

import ucux.app.BaseActivity;
import ucux.app.R;
import ucux.app.biz.ContactsBiz;
import ucux.app.utils.PBIntentUtl;
import ucux.entity.common.album.AlbumDisplay;
import ucux.frame.util.AppUtil;

public class AlbumActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    TextView navBack;
    ImageView navMore;
    RadioGroup mTabGroup;

    long mGid;
    boolean isGroupManager;
    AlbumGridFragment gridFragment;
    AlbumTimeListFragment timeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_album);
            Uri data = getIntent().getData();
            if (data != null) {
                // Long.parseLong throws if "gid" is absent or not numeric; the catch below reports
                // that as a load error instead of crashing.
                mGid = Long.parseLong(data.getQueryParameter("gid"));
            } else {
                // Without a URI the id comes from the extra, defaulting to 0 when it is missing.
                mGid = getIntent().getLongExtra("extra_data", 0);
            }
            AppUtil.checkFuncControl(this, mGid, 5L, true);
            initViews();
            // Registration comes after initViews, so the subscribers below never run before the
            // fragment fields can be set.
            ucux.app.utils.AppUtil.registEventBus(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.onActivityLoadError(this, ex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ucux.app.utils.AppUtil.unregistEventBus(this);
    }

    private void initViews() {
        navBack = (TextView) this.findViewById(R.id.nav_back);
        navBack.setOnClickListener(this);

        navMore = (ImageView) this.findViewById(R.id.nav_more);
        navMore.setImageResource(R.drawable.slt_add_small);
        navMore.setOnClickListener(this);

        isGroupManager = ContactsBiz.isGroupManagerOrTeacher(mGid);
        // Non-managers lose the add button entirely, so onClick only ever sees nav_more from
        // managers or teachers.
        if (!isGroupManager) {
            navMore.setVisibility(View.GONE);
        }
        mTabGroup = (RadioGroup) this.findViewById(R.id.tab_group);
        // The listener must be attached before check(), because check() fires onCheckedChanged and
        // that call is what puts the first (grid) fragment on screen.
        mTabGroup.setOnCheckedChangeListener(this);
        mTabGroup.check(R.id.tab_item_album);
    }

    private void showFragment(Fragment fragment) {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction fs = fm.beginTransaction();
        // replace() removes whatever fragment is in grp_content; the instances survive in fields,
        // so switching tabs reuses them rather than rebuilding.
        fs.replace(R.id.grp_content, fragment);
        fs.commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            if (checkedId == R.id.tab_item_time) {
                showTimeAlbumFragment();
            } else {
                showGridAlbumFragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showGridAlbumFragment() {
        if (gridFragment == null) {
            gridFragment = AlbumGridFragment.newInstance(mGid);
        }
        showFragment(gridFragment);
    }

    private void showTimeAlbumFragment() {
        if (timeFragment == null) {
            timeFragment = AlbumTimeListFragment.newInstance(mGid);
        }
        showFragment(timeFragment);
    }

    @Subscriber(tag = "ALBUM_CHANGED")
    public void onAlbumChanged(int albumId) {
        try {
            // The albumId argument is not used; any album change reloads the whole grid.
            gridFragment.tryRefreshData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "ALBUM_PHOTO_CHANGED")
    public void onAlbumPhotoChanged(int albumId) {
        try {
            // The time fragment exists only after its tab has been opened once, so there may be
            // nothing to refresh.
            if (timeFragment != null) {
                timeFragment.tryRefreshData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.nav_back) {
                finish();
            } else if (v.getId() == R.id.nav_more) {
                // The grid's first album is the default target for new photos; null means the
                // group has no album yet, so creation is offered instead.
                AlbumDisplay data = gridFragment.getFirstAlbumDisplay();
                if (data == null) {
                    AlbumUtil.runCreateAlbumActivity(this, mGid);
                } else {
                    PBIntentUtl.runAlbumAddPhotoActivity(this, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
