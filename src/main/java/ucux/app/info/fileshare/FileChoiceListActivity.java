/*
 * Screen for picking shared files, up to a limit passed by the caller, and returning them as the
 * result. Each time it resumes, FileChoicePresenter loads every shared file in the background and
 * hands the list back through renderLoadFiles. That method fills FileChoiceListAdapter and
 * re-applies selections passed in or produced by an upload. The adapter reports every selection
 * change to onFileCheckedList, which updates the count, total size and button label. Choosing the
 * local tab opens a file picker, and the picked file goes to an upload flow whose successful files
 * are checked after the next reload.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import easy.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.entity.common.fileshare.FileEntity;
import ucux.frame.activity.base.BaseActivity;
import ucux.frame.util.DialogUtil;

public class FileChoiceListActivity extends BaseActivity implements FileChoiceListAdapter.FileCheckedListener,View.OnClickListener,FileChoiceView {

    /**
     * Fills the summary line with the selected count and the formatted total size.
     */
    final private static String STRING_FILES_CALC="已选译%d个文件，共%s";
    final private static String STRING_FILES_BUTTON = "确定(%d)";

    private ListView mListView;
    private TextView mEmptyView;

    private Button mBtnSendFiles;
    private TextView mTvCalcFiles;
    private FileChoiceListAdapter mAdapter;
    private FileChoicePresenter presenter;
    private SweetAlertDialog mDialog;

    private RadioGroup mTabGroup;
    private RadioButton mTabLocal;
    private TextView mNavMore;

    /**
     * Request codes that tell apart the local file pick and the upload that follows it in
     * onActivityResult.
     */
    final static private int REQUEST_CODE_SELECT_FILE=10;
    final static private int REQUEST_CODE_UPLOAD_FILE=20;

    private int mMaxNum;
    /**
     * Selections to apply once after a load: those passed by the caller and those returned by an
     * upload. Each is nulled after use so later reloads don't re-check them.
     */
    private ArrayList<FileEntity> mPreCheckedList;
    private ArrayList<FileEntity> mUploadFiles;

    /**
     * The max count goes under "extra_data" and the pre-checked files under "extra_data1".
     * onCreate reads the same keys and defaults the limit to 9.
     */
    public static Intent newIntent(Context context,int maxNum,ArrayList<FileEntity> preCheckedList){
        Intent intent = new Intent(context, FileChoiceListActivity.class);
        intent.putExtra("extra_data",maxNum);
        intent.putParcelableArrayListExtra("extra_data1",preCheckedList);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_file_choice);

        presenter=new FileChoicePresenter();
        presenter.attachView(this);
        mMaxNum=getIntent().getIntExtra("extra_data",9);
        mPreCheckedList = getIntent().getParcelableArrayListExtra("extra_data1");

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so newly uploaded files appear. onActivityResult runs before
        // onResume, so mUploadFiles is already set when this reload renders.
        presenter.loadFile();
        // Resetting to the ucux tab means the local tab counts as a new change the next time it is
        // tapped, which reopens the picker.
        mTabGroup.check(R.id.tab_item_ucux);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaching cancels a load still running so its results don't reach a destroyed screen.
        presenter.detachView();
        hideLoading();
        mDialog = null;
    }

    private void initViews() {
        View button = findViewById(R.id.nav_back);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileChoiceListActivity.this.finish();
            }
        });

        mNavMore=(TextView)findViewById(R.id.nav_more);
        mNavMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFileCheckedList();
            }
        });

        mTabGroup=(RadioGroup)findViewById(R.id.tab_group);
        mTabLocal=(RadioButton)mTabGroup.findViewById(R.id.tab_item_local);
        mTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Reacts only when the local tab becomes checked, not when onResume checks the
                // ucux tab again.
                if(checkedId==R.id.tab_item_local && mTabLocal.isChecked()){
                    FileShareUtil.selectFileFromLocal(FileChoiceListActivity.this,REQUEST_CODE_SELECT_FILE);
                }
            }
        });

        mEmptyView=(TextView) findViewById(R.id.empty_view);
        mListView = (ListView) findViewById(R.id.listView);

        mTvCalcFiles=(TextView)findViewById(R.id.tv_calc_files);
        mBtnSendFiles=(Button)findViewById(R.id.btn_send_files);
        mBtnSendFiles.setOnClickListener(this);

        mListView.setEmptyView(mEmptyView);
        mEmptyView.setText("没有可选择的文件.");

        mAdapter = new FileChoiceListAdapter(this);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Any row tap opens the upload list, whichever row was tapped; selection goes
                // through the row checkbox instead.
                startActivity(new Intent(FileChoiceListActivity.this,FileUploadListActivity.class));
            }
        });

        mAdapter.setFileCheckedListener(this);
        mAdapter.setMaxCheckedCount(mMaxNum);
    }

    @Override
    public void onFileCheckedList(List<FileEntity> checkList){
        long sumSize=0;
        for(FileEntity f:checkList){
            sumSize+=f.size;
        }
        int sumNum=checkList.size();

        mTvCalcFiles.setText(String.format(STRING_FILES_CALC, sumNum, FileShareUtil.formatFileSize(sumSize)));
        mBtnSendFiles.setText(String.format(STRING_FILES_BUTTON, sumNum));

        // The clear-selection action in the nav bar is shown only while something is selected.
        mNavMore.setVisibility(sumNum==0?View.INVISIBLE:View.VISIBLE);
    }

    public void clearFileCheckedList(){
        mAdapter.clearFileCheckedList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_files:
                Intent intent=new Intent();
                // Returns the checked files under "extra_data". getCheckedList builds a new
                // ArrayList in list order, so the cast holds.
                intent.putParcelableArrayListExtra("extra_data", (ArrayList<? extends Parcelable>) mAdapter.getCheckedList());
                setResult(RESULT_OK, intent);
                this.finish();
                break;
        }
    }

    @Override
    public void renderLoadFiles(List<FileEntity> fileShareList) {
        mAdapter.clear();
        mAdapter.addAll(fileShareList);
        if(!ListUtil.isNullOrEmpty(mPreCheckedList)){
            mAdapter.checkList(mPreCheckedList);
            mPreCheckedList=null;
        }
        if(!ListUtil.isNullOrEmpty(mUploadFiles)){
            mAdapter.checkList(mUploadFiles);
            mUploadFiles=null;
        }
    }

    @Override
    public void showLoading(String msg) {
        // Each call creates a new progress dialog and keeps only the latest in mDialog for
        // hideLoading.
        mDialog= DialogUtil.createDialog(this,SweetAlertDialog.PROGRESS_TYPE);
        mDialog.setContentText(msg);
        DialogUtil.showDialog(mDialog);
    }

    @Override
    public void hideLoading() {
        DialogUtil.hideDialog(mDialog);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(context(),error,Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both requests.
        if(RESULT_OK==resultCode){
            switch (requestCode){
                case REQUEST_CODE_SELECT_FILE:
                    if(data!=null){
                        Uri uri = data.getData();
                        if (uri!=null)
                            FileShareUtil.uploadFile(this,uri,REQUEST_CODE_UPLOAD_FILE);
                    }
                    break;

                case REQUEST_CODE_UPLOAD_FILE:
                    // Successful uploads are only stored here. The matching rows exist only after
                    // onResume reloads, and renderLoadFiles checks them then.
                    mUploadFiles=data.getParcelableArrayListExtra("success_files");
                    break;

            }
        }
    }
}
