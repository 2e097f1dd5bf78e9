/*
 * Renders each CameraDisplay as a two-line system row showing the camera's name and a status text
 * chosen from getStatus().
 */
package ucux.live.activity.monitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ms.view.QuickAdapter;

import ucux.live.bean.CameraDisplay;

/**
 * 摄像机列表:名称和开关状态
 */
class MonitorDeviceAdapter extends QuickAdapter<CameraDisplay> {

    public MonitorDeviceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and inflated only when none is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        CameraDisplay item = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getStatus() == -1 ? "已关闭" : "可观看");
        return convertView;
    }
}
