/*
 * Picks plugin_info_cn when the default locale's language is "zh" and plugin_info_en otherwise;
 * the choice is made once, when the object is constructed.
 */
package com.lanlezo.main.data;

import java.util.Locale;

public final class PluginTableName {

    public String name;

    public PluginTableName() {
        if (Locale.getDefault().getLanguage().equals("zh"))
            name = "plugin_info_cn";
        else
            name = "plugin_info_en";
    }
}
