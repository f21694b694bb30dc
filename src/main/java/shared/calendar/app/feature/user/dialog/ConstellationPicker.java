/*
 * Shows a list dialog with one entry per key in KEYS, each labelled as the key plus 座. The tapped
 * index maps back to the same key, which is saved before the listener runs, so the listener can
 * read the stored choice.
 */
package shared.calendar.app.feature.user.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import lib.app.calendar.feature.constellation.ConstellationStore;

/**
 * 星座选择：列出十二星座，选中的键先存入 ConstellationStore，再交给 Listener。
 */
public class ConstellationPicker {

    public void show(Activity activity, Listener listener) {
        String[] names = new String[ConstellationStore.KEYS.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ConstellationStore.KEYS.get(i) + "座";
        }
        new AlertDialog.Builder(activity).setTitle("选择星座").setItems(names, (dialog, which) -> {
            String key = ConstellationStore.KEYS.get(which);
            ConstellationStore.getInstance().saveSelectedKey(key);
            listener.onSelected(key);
        }).show();
    }

    public interface Listener {
        void onSelected(String key);
    }
}
