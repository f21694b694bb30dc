/*
 * Maps a constellation key to its drawable by finding the key's index in ConstellationStore.KEYS
 * and reading the same index of ICONS, so both must keep the same order and length.
 */
package shared.calendar.app.feature.user.constellation;

import com.qiguan.qifwnl.R;

import lib.app.calendar.feature.constellation.ConstellationStore;

/**
 * 星座键对应的图标，顺序同 ConstellationStore.KEYS；未知或空键给出灰色图标。
 */
public class ConstellationIcons {
    public static final int[] ICONS = {R.drawable.ic_xz_mojie, R.drawable.ic_xz_shuiping, R.drawable.ic_xz_shuangyu,
            R.drawable.ic_xz_baiyang, R.drawable.ic_xz_jinniu, R.drawable.ic_xz_shuangzi, R.drawable.ic_xz_juxie,
            R.drawable.ic_xz_shizi, R.drawable.ic_xz_chunv, R.drawable.ic_xz_tiancheng, R.drawable.ic_xz_tianxie,
            R.drawable.ic_xz_sheshou};

    public static int getIconRes(String key) {
        int index = ConstellationStore.KEYS.indexOf(key);
        // indexOf gives -1 for a key that is not in KEYS.
        return index < 0 ? R.drawable.ic_xz_none : ICONS[index];
    }
}
