/*
 * Draws a small text label on a canvas, centered horizontally and ending at a given bottom edge.
 * The label shows an id plus the last path segment of the ad unit id that RequestBuilder holds for
 * it. The Paint is created once, and its color is switched on each call between the background
 * rectangle and the text.
 */
package app.ads2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;

import app.util.ActivityTracker;
import app.util.DensityUtil;

public class AdLabelDrawer {

    private Paint paint;

    /**
     * Strips the six-character prefix tested below when present, then appends "/" and the part
     * after the last "/" of the group id, or "error" when there is no group or no slash.
     */
    private String buildLabelText(String id) {
        StringBuilder result = new StringBuilder();
        if (id.startsWith("ADMOB_")) {
            result.append(id.substring(6));
        } else {
            result.append(id);
        }
        result.append("/");

        AdmobIdGroup adIds = RequestBuilder.getGroup(id);
        int index = adIds != null ? adIds.getId().lastIndexOf("/") : -1;
        String adId = index >= 0 ? adIds.getId().substring(index + 1) : "error";
        result.append(adId);
        return result.toString();
    }

    public void drawLabel(Canvas canvas, int width, int bottom, String id) {
        if (paint == null) {
            paint = new Paint();
            paint.setColor(0x80FF0000);
            paint.setTextSize(DensityUtil.spToPx(ActivityTracker.getInstance().getApplication(), 10));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setStyle(Paint.Style.FILL);
        }
        String text = buildLabelText(id);
        float textWidth = paint.measureText(text);
        float textHeight = DensityUtil.textHeight(paint);
        paint.setColor(0xFFEAE8EA);
        // The rectangle extends 2 px beyond the text on each side and 1 px above its height, and
        // ends at bottom.
        canvas.drawRect((width - textWidth) / 2 - 2, bottom - textHeight - 1, (width + textWidth) / 2 + 2, bottom, paint);
        paint.setColor(0xFF2CBAD3);
        // The value passed to baseline is the rectangle's vertical middle, bottom - (textHeight +
        // 1) / 2, so the text is centered in the box.
        canvas.drawText(text, (width - textWidth) / 2, DensityUtil.baseline(paint, bottom - textHeight / 2 - 0.5f), paint);
    }
}
