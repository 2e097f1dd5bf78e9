/*
 * List adapter for shared files where each row has a checkbox. Selection is kept as a set of file
 * ids rather than positions, so it survives reloading the rows. User checks and checkList both
 * enforce a maximum count, rejecting the file that would exceed it with a toast, and then report
 * the full checked list to the registered listener.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import easy.utils.ListUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ms.tool.DateUtil;
import ms.view.LeftDrawableCenterCheckBox;
import ms.widget.QuickAdapter;

import ucux.app.R;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.entity.common.fileshare.FileEntity;

public class FileChoiceListAdapter extends QuickAdapter<FileEntity,FileChoiceListAdapter.FileVH> {

    /**
     * Ids of checked files. It may hold ids of files not currently in the list, and getCheckedList
     * then leaves those out.
     */
    private Set<Long> checkedSet=new HashSet<Long>();
    private FileCheckedListener mFileCheckedListener;
    /**
     * Unlimited until setMaxCheckedCount is called.
     */
    private int mMaxCheckedCount=Integer.MAX_VALUE;

    public FileChoiceListAdapter(Context ctx){
        super(ctx);
    }

    public FileChoiceListAdapter(Context ctx, List<FileEntity> list) {
        super(ctx, list);
    }

    @Override
    public FileVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_file_share_choice_list_item, null);
        return new FileVH(view);
    }

    @Override
    public void onBindViewHolder(FileVH holder, int position) {
        FileEntity fileEntity = getItem(position);
        holder.bindValue(fileEntity);
    }

    public class FileVH extends QuickAdapter.ViewHolder{

        LeftDrawableCenterCheckBox cbChoice;
        ImageView ivCover;
        TextView tvTitle;
        TextView tvDate;
        TextView tvSize;

        public FileVH(View itemView) {
            super(itemView);

            cbChoice=(LeftDrawableCenterCheckBox)itemView.findViewById(R.id.cb_choice);
            ivCover=(ImageView) itemView.findViewById(R.id.iv_cover);
            tvTitle=(TextView) itemView.findViewById(R.id.tv_file_name);
            tvDate=(TextView) itemView.findViewById(R.id.tv_date);
            tvSize=(TextView) itemView.findViewById(R.id.tv_size);
        }

        public void bindValue(FileEntity fileEntity) {
            ivCover.setImageResource(FileShareUtil.getFileDrawByName(fileEntity.name));
            tvTitle.setText(fileEntity.name);
            tvDate.setText(DateUtil.toFriendlyString(new Date(fileEntity.getUpdateTimestamp())));
            tvSize.setText(FileShareUtil.formatFileSize(fileEntity.size));
            // The box state comes from checkedSet by fid, so recycled rows show the right state
            // for the file now bound to them.
            cbChoice.setChecked(checkedSet.contains(fileEntity.fid));
            cbChoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Looks the file up by the holder's current position, so the change applies to
                    // whatever file the row now shows.
                    FileEntity f=mDatas.get(getPosition());
                    if(isChecked) {
                        checkedSet.add(f.fid);
                    }else {
                        checkedSet.remove(f.fid);
                    }

                    // Over the limit, the just-added id is removed and the list refreshed so the
                    // box redraws unchecked. For example, with a limit of 9 and 9 already checked,
                    // a tenth makes the size 10 and is undone.
                    if(checkedSet.size()>mMaxCheckedCount) {
                        checkedSet.remove(f.fid);
                        Toast.makeText(mContext,String.format(FILE_MAX_HINT_FORMAT,mMaxCheckedCount),Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    }
                    // The listener hears every change, including a rejected one, with the list as
                    // it now stands.
                    if(mFileCheckedListener!=null){
                        mFileCheckedListener.onFileCheckedList(getCheckedList());
                    }
                }
            });
        }

    }

    final static private String FILE_MAX_HINT_FORMAT="最多只能选择%d个文件";

    public interface FileCheckedListener{
        void onFileCheckedList(List<FileEntity> checkList);
    }

    /**
     * Refreshes the rows but does not call the listener itself.
     */
    public void clearFileCheckedList(){
        checkedSet.clear();
        notifyDataSetChanged();
    }

    public void setMaxCheckedCount(int maxCount){
        mMaxCheckedCount=maxCount;
    }

    public void setFileCheckedListener(FileCheckedListener listener){
        this.mFileCheckedListener=listener;
    }

    /**
     * Walks the rows in order, so the result follows list order rather than check order, and each
     * call returns a new list.
     */
    public List<FileEntity> getCheckedList() {
        List<FileEntity> checkedList=new ArrayList<>();
        FileEntity f=null;
        for(int i=0;i<mDatas.size();i++){
            f=mDatas.get(i);
            if(checkedSet.contains(f.fid))
                checkedList.add(f);
        }
        return checkedList;
    }

    /**
     * Adds ids in order and stops at the first one that would exceed the limit, keeping those
     * added before it; ids already checked don't grow the set. The listener is called and the rows
     * refreshed even for a null or empty list.
     */
    public void checkList(List<FileEntity> newCheckedList){
        if(!ListUtil.isNullOrEmpty(newCheckedList)){
            for(FileEntity f:newCheckedList){
                checkedSet.add(f.fid);
                if(checkedSet.size()>mMaxCheckedCount){
                    checkedSet.remove(f.fid);
                    Toast.makeText(mContext,String.format(FILE_MAX_HINT_FORMAT,mMaxCheckedCount),Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }

        if(this.mFileCheckedListener!=null){
            this.mFileCheckedListener.onFileCheckedList(getCheckedList());
        }

        notifyDataSetChanged();
    }
}
