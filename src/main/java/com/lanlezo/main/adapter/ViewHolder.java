/*
 * Holds the title and icon views of one inflated row, so a reused row skips findViewById.
 */
package com.lanlezo.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    ImageView icon;

    TextView title;

    final PluginListAdapter owner;

    public ViewHolder(PluginListAdapter pluginListAdapter) {
        owner = pluginListAdapter;
    }
    
}
