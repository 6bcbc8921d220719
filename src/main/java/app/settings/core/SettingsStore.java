/*
 * Reads and writes the personalised recommendation switch in the default preferences file through
 * one shared instance.
 */
package app.settings.core;

import app.helper.core.SpUtils;

/**
 * 设置: "个性化推荐" 开关, 保存在偏好里
 */
public class SettingsStore {
    private static final String KEY = "personal_recommend";
    private static final SettingsStore INSTANCE = new SettingsStore();

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    public boolean isChecked() {
        // Defaults to true, so the switch reads as on until the user turns it off.
        return SpUtils.Default.getBoolean(KEY, true);
    }

    public void setChecked(boolean checked) {
        SpUtils.Default.put(KEY, checked);
    }
}
