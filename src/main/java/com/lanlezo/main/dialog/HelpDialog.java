/*
 * Dialog that shows the plugin's name, description and help text, which PlugInBroadcast saved to
 * shared preferences just before showing it. onCreate runs when the dialog is first shown, so it
 * reads the texts that are current at that moment; a missing key shows as an empty string. The
 * window is sized to the width and height given to the constructor and centred.
 */
package com.lanlezo.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlezo.main.R;

public final class HelpDialog extends Dialog {
    private RelativeLayout layout;

    private Context context;

    private TextView nameView;

    private TextView describeView;

    private TextView helpView;

    private String appName;

    private String appDescribe;

    private String helpText;

    private int width;

    private int height;
    
    protected SharedPreferences preferences;

    public HelpDialog(Context context, int width, int height) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.width = width;
        this.height = height;
        
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Window window = this.getWindow();
        // A system-level window type lets the dialog appear from a receiver's context, which has
        // no activity window to attach to; these types need the SYSTEM_ALERT_WINDOW permission.
        window.setType(WindowManager.LayoutParams.TYPE_PHONE);
        setContentView(R.layout.help_screen);
        preferences = context.getSharedPreferences("com.lanlezo.main_preferences", 0);

        layout = (RelativeLayout) this.findViewById(R.id.help_screen_layout);
        layout.setOnClickListener(new DismissListener(this));

        nameView = (TextView) this.findViewById(R.id.help_screen_appName);
        helpView = (TextView) this.findViewById(R.id.help_screen_help_text);
        describeView = (TextView) this.findViewById(R.id.help_screen_appDescribe);

        appName = preferences.getString("plugIn_appName", "");
        helpText = preferences.getString("plugIn_helpText", "");
        appDescribe = preferences.getString("plugIn_appDescribe", "");

        nameView.setText(appName);
        helpView.setText(helpText);
        describeView.setText(appDescribe);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Overrides the TYPE_PHONE set above, since these attributes are applied last.
        lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // WindowManager.LayoutParams measures width and height in pixels, so the broadcast's 480
        // by 854 default means a window 480 pixels wide and 854 tall.
        lp.height = height;
        lp.width = width;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

    }

}
