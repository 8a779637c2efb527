/*
 * Stand-in for the phone brand enum of the com.zhaisoft WeChat helper library, written from its callers.
 * Left out: brands the app never tells apart (they are OTHER).
 *
 * The callers test ordinals, so the order matters:
 * 0 OPPO, 1 XIAOMI (a brand that restores from a PC backup: the PC guide pictures), 2 HUAWEI (Huawei's
 * backup app and its guide), 3 VIVO, 4 SAMSUNG, 5 MEIZU, 6 ZTE, 7 LENOVO, 8 OTHER (no phone backup: the
 * phone-restore button is hidden).
 */
package com.zhaisoft.lib.wechat.VOModel;

import android.os.Build;

public enum Brand {
    OPPO, XIAOMI, HUAWEI, VIVO, SAMSUNG, MEIZU, ZTE, LENOVO, OTHER;

    /**
     * The brand's name, as toString() gives it.
     */
    public final String BRAND = name();

    /**
     * The device's brand from Build.BRAND, else from Build.MANUFACTURER (so Redmi is XIAOMI and an older
     * Honor is HUAWEI), else OTHER.
     */
    public static Brand getBrandByValue() {
        for (String value : new String[]{Build.BRAND, Build.MANUFACTURER}) {
            for (Brand brand : values()) {
                if (brand != OTHER && brand.BRAND.equalsIgnoreCase(value)) {
                    return brand;
                }
            }
        }
        return OTHER;
    }
}
