/*
 * Binds family members to rows of the shared adapter_contact layout, loading each avatar with a
 * placeholder and setting the name. The view holder hides the layout's letter and unread views,
 * which this list never fills, so every row shows only an avatar and a name.
 */
package ucux.app.activitys.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ms.widget.QuickAdapter;
import ucux.app.R;
import ucux.entity.relation.user.UserFamilyMember;
import ucux.frame.manager.imageloader.ImageLoader;

/**
 * 孩子的家庭成员列表：头像、姓名
 */
public class ContactParentAdapter extends QuickAdapter<UserFamilyMember, ContactParentAdapter.VH> {

    public ContactParentAdapter(Context context) {
        super(context);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the inflated row to the list itself rather than to
        // parent.
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.adapter_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        UserFamilyMember member = getItem(position);
        // ph_avatar is handed to ImageLoader as the placeholder drawable for this row's head
        // image.
        ImageLoader.load(member.getPic(), holder.head, R.drawable.ph_avatar);
        holder.name.setText(member.getName());
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding only sets values.
     */
    static class VH extends QuickAdapter.ViewHolder {
        final ImageView head;
        final TextView name;

        VH(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.tv_letter).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_unread).setVisibility(View.GONE);
            head = (ImageView) itemView.findViewById(R.id.img_head);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
