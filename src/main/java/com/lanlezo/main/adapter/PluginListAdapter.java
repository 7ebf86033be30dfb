/*
 * Shows one page of an AppInfo list as rows of a title and an icon. The constructor copies only
 * the requested page's slice into its own list. getView fills each row, reuses inflated rows
 * through a ViewHolder kept as the view's tag, and passes icon loading to ImageLoader.
 */
package com.lanlezo.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlezo.main.R;
import com.lanlezo.main.bean.AppInfo;
import com.lanlezo.main.cache.ImageLoader;
import com.lanlezo.main.util.DisplayUtil;

import java.util.ArrayList;

public final class PluginListAdapter extends BaseAdapter {

    private Context context;

    private ArrayList items;

    /**
     * This is static, so whatever value was set last applies to every adapter in the process; once
     * any constructor lowers it to 9, it stays 9.
     */
    public static int pageSize = 12;

    public PluginListAdapter(Context context, ArrayList items, int pageIndex) {
        super();
        this.context = context;
        this.items = items;
        // Lowers the page size only when the two values from DisplayUtil.getScreenSize are 240 and
        // 320, or 320 and 480.
        if ((DisplayUtil.getScreenSize(context)[0] == 240 && DisplayUtil.getScreenSize(context)[1] == 320)
                || (DisplayUtil.getScreenSize(context)[0] == 320 && DisplayUtil.getScreenSize(context)[1] == 480))
            pageSize = 9;
        // From here on, this.items holds the page slice, while the loop below reads the
        // constructor's items argument.
        this.items = new ArrayList();
        // Example: pageIndex 2 with pageSize 12 gives start 24 and end 36, so a 30-entry list
        // copies entries 24 to 29; a start at or past the list's size gives an empty page.
        int start = pageIndex * pageSize;
        int end = start + pageSize;
        for (int i = start; i < items.size(); i++) {
            if (i == end)
                break;
            else
                this.items.add((AppInfo) items.get(i));
        }
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        AppInfo itemData = (AppInfo) items.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.appinfo_item, null);
            holder = new ViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.appinfo_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.appinfo_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String title = itemData.getAppName();
        holder.title.setText(title);
        String url = itemData.getApkName();
        // Drops the last four characters of apkName, so "game.apk" becomes "game"; apkName must be
        // non-null and at least four characters long.
        String imageName = url.substring(0, url.length() - 4);
        ImageLoader.getInstance(context).displayImage(imageName, holder.icon);
        return convertView;
    }

}
