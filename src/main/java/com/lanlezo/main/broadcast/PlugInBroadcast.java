/*
 * Receives plugin broadcasts, first saves the plugin's package, name, help text and description to
 * shared preferences, and then acts on the intent's action: it opens the Feedback screen or shows
 * a HelpDialog sized from the intent's width and height extras. The help dialog reads its texts
 * back from those same preference keys, so the save must come before the dialog is shown.
 */
package com.lanlezo.main.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanlezo.main.Feedback;
import com.lanlezo.main.dialog.HelpDialog;

public class PlugInBroadcast extends BroadcastReceiver {
    private SharedPreferences.Editor prefsEditor;

    @Override
    public void onReceive(Context context, Intent intent) {
        prefsEditor = context.getSharedPreferences("com.lanlezo.main_preferences", 0).edit();
        String action = intent.getAction();
        //装载插件
        String pkg = intent.getStringExtra("pkg");
        String appName = intent.getStringExtra("appName");
        String appDescribe = intent.getStringExtra("appDescribe");
        String helpText = intent.getStringExtra("helpText");
        // The default size of 480 by 854 is used only when the sender gives no width or height,
        // and only the help dialog uses these values.
        int width = intent.getIntExtra("width", 480);
        int height = intent.getIntExtra("height", 854);
        // An extra the sender left out arrives as null, and putString with null removes the key,
        // so HelpDialog then falls back to an empty string.
        prefsEditor.putString("plugIn_pkg", pkg);
        prefsEditor.putString("plugIn_appName", appName);
        prefsEditor.putString("plugIn_helpText", helpText);
        prefsEditor.putString("plugIn_appDescribe", appDescribe);
        // commit writes synchronously, so the values are stored before HelpDialog's onCreate reads
        // them.
        prefsEditor.commit();
        
        if (action.equals("tooxbox.action.JUMP_FEEDBACK")) {
            Intent mIntent = new Intent();
            // A receiver's context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setClass(context, Feedback.class);
            context.startActivity(mIntent);
        } else if (action.equals("tooxbox.action.JUMP_HELP")) {
            HelpDialog helpDialog = new HelpDialog(context, width, height);
            helpDialog.show();
        } else if (action.equals("tooxbox.action.GO_BACK")) {
           
        }
    }
}
