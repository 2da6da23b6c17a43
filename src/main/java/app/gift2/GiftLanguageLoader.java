/*
 * Replaces a GiftEntity's title and details with text from string resources: one title resource
 * for every gift, and a description picked from descResIds by the gift's position modulo the array
 * length (position 5 with three ids uses the third). Empty strings keep the existing text, and any
 * exception is logged and skipped.
 */
package app.gift2;

import android.content.Context;
import android.text.TextUtils;

import app.util.Logger;

import com.prisario.appwall.GiftEntity;

public class GiftLanguageLoader {
    private int titleResId;
    private int[] descResIds;

    public GiftLanguageLoader(int titleResId, int[] descResIds) {
        this.titleResId = titleResId;
        this.descResIds = descResIds;
    }

    public void apply(Context context, int i, GiftEntity giftEntity) {
        try {
            String title = context.getString(this.titleResId);
            if (!TextUtils.isEmpty(title)) {
                giftEntity.setTitle(title);
            }
            String description = context.getString(this.descResIds[i % this.descResIds.length]);
            if (!TextUtils.isEmpty(description)) {
                giftEntity.setDetails(description);
            }
        } catch (Exception e) {
            Logger.error("GiftLanguage", e);
        }
    }
}
