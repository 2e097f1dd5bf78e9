/*
 * Binds GroupFile records to list rows showing the name, uploader, friendly upload date, size,
 * type icon and a marker for files already stored locally. It also changes its list in place: it
 * can rename entries or remove them by group file id, and refresh the local-exists flags from a
 * set of fids.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Set;

import ms.tool.DateUtil;
import ms.widget.QuickAdapter;

import ucux.app.R;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.entity.common.fileshare.GroupFile;

/**
 * @module 群文件适配器
 */
public class FileGroupListAdapter extends QuickAdapter<GroupFile, FileGroupListAdapter.FileShareVH> {

    public FileGroupListAdapter(Context context) {
        super(context);
    }

    public FileGroupListAdapter(Context context, List<GroupFile> datas) {
        super(context, datas);
    }

    @Override
    public FileShareVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_file_share_list_item, null);
        FileShareVH holder = new FileShareVH(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(FileShareVH holder, int position) {
        holder.bindValue(getItem(position));
    }

    /**
     * Every entry whose gFid matches is renamed, not just the first. The whole list is then
     * redrawn.
     */
    public void renameFile(long gfid, String name) {
        for (GroupFile groupFile : mDatas) {
            if (groupFile.gFid == gfid) {
                groupFile.name = name;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The lookup is keyed by fid, not gFid. An entry whose fid is missing from the set is marked
     * not existing, so an empty set clears every marker.
     */
    public void refresh(Set<Long> set) {
        for (GroupFile groupFile : mDatas) {
            groupFile.exist = set.contains(groupFile.fid);
        }
        notifyDataSetChanged();
    }

    /**
     * Null entries are skipped, and every entry with a matching gFid is removed.
     */
    public void removeGroupFile(long gfid) {
        for(int i = 0; i < mDatas.size(); i++) {
            GroupFile groupFile  = mDatas.get(i);
            if(groupFile != null && groupFile.gFid == gfid) {
                // The next entry shifts into i, so i is checked again.
                remove(i--);
            }
        }
    }

    /**
     * Holds the row's views, looked up once per created row so binding only sets values.
     */
    static class FileShareVH extends QuickAdapter.ViewHolder {

        TextView tvTitle;
        TextView tvAuthor;
        TextView tvDate;
        TextView tvSize;

        public ImageView ivCover;
        public ImageView ivExist;

        public FileShareVH(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            ivExist = (ImageView) itemView.findViewById(R.id.iv_exist);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_file_name);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvSize = (TextView) itemView.findViewById(R.id.tv_size);
            tvAuthor = (TextView) itemView.findViewById(R.id.tv_author);
        }

        public void bindValue(GroupFile data) {
            tvTitle.setText(data.name);
            tvAuthor.setText(data.uploadUname);
            // The upload date is parsed from the stored value and then shown in the friendly form
            // DateUtil produces.
            tvDate.setText(DateUtil.toFriendlyString(FileShareUtil.parseToDate(data.uploadDate)));
            tvSize.setText(FileShareUtil.formatFileSize(data.size));
            ivCover.setImageResource(FileShareUtil.getFileDrawByName(data.name));

            // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not
            // the file is local.
            ivExist.setVisibility(data.exist ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
