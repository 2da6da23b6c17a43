/*
 * Traces a rounded-rectangle outline with a curved notch dipping into one side, sized from
 * FiveSliderShapeModel sliders. borderWidth selects the side. updateStrokeMetrics turns the
 * sliders into the notch length, depth, curve insets and flat span. buildPath reads those values
 * to trace outlinePath, measures it into pathLength and passes it to measurePoints to fill points.
 */
package app.lighting.shape;

import android.content.Context;
import android.graphics.RectF;

import app.progress.InterpolationUtil;
import app.util.DensityUtil;
import app.edgeshape.FiveSliderShapeModel;

public class RoundRectEdgeLighting extends BaseShapeDrawer {
    /**
     * rectHeight is the notch's length along its edge and rectWidth its depth into the view;
     * buildPath removes halfStroke from the depth.
     */
    private float rectWidth, rectHeight;
    /**
     * Length of the flat stretch at the notch's deepest point; when it is 0, buildPath draws no
     * straight line there.
     */
    private float cornerSize;
    /**
     * Control-point offsets of the notch's cubic curves: innerInset at the rim end, outerInset at
     * the deep end.
     */
    private float innerInset, outerInset;

    @Override
    protected void buildPath(RectF drawRect) {
        // 重置路径和点
        points.clear();
        outlinePath.reset();
        // Insets the caller's rect in place by halfStroke, so the stroke drawn on this outline
        // stays inside the original rect.
        drawRect.inset(halfStroke, halfStroke);

        // 计算中心矩形
        RectF rc;
        // rc is the notch's box: centred on the top edge for 0 and 2, on the right edge for 3 and
        // on the left edge otherwise.
        if (borderWidth == 0 || borderWidth == 2) {
            rc = new RectF(0, 0, rectHeight, rectWidth - halfStroke);
            float offsetX = drawRect.left + (drawRect.width() - rc.width()) / 2;
            rc.offsetTo(offsetX, drawRect.top);
        } else if (borderWidth == 3) {
            rc = new RectF(0, 0, rectWidth - halfStroke, rectHeight);
            float offsetX = drawRect.right - rc.width();
            float offsetY = drawRect.top + (drawRect.height() - rc.height()) / 2;
            rc.offsetTo(offsetX, offsetY);
        } else {
            rc = new RectF(0, 0, rectWidth - halfStroke, rectHeight);
            float offsetX = drawRect.left;
            float offsetY = drawRect.top + (drawRect.height() - rc.height()) / 2;
            rc.offsetTo(offsetX, offsetY);
        }

        // In each branch, topRadius rounds the two corners on the notch side and bottomRadius the
        // two opposite corners.
        if (borderWidth == 0 || borderWidth == 2) {
            // 1. 起始点(左上角圆角起点)
            outlinePath.moveTo(drawRect.left, drawRect.top + topRadius);
            outlinePath.quadTo(drawRect.left, drawRect.top, drawRect.left + topRadius, drawRect.top);

            // 2. 上边
            if (rc.left > drawRect.left) {
                outlinePath.lineTo(rc.left, rc.top);
            }

            // 3. 绘制矩形左上角圆角(三次贝塞尔)
            float cx = rc.left + (rc.width() - cornerSize) / 2;
            float ax = cx + cornerSize;
            // innerInset pulls the first control point along the rim away from the notch mouth,
            // and outerInset sets the second back from the flat span. Together they shape how
            // steeply the side dips.
            outlinePath.cubicTo(rc.left + innerInset, rc.top, cx - outerInset, rc.bottom, cx, rc.bottom);
            if (cornerSize > 0) outlinePath.lineTo(ax, rc.bottom);

            // 4. 绘制矩形右上角圆角(三次贝塞尔)
            outlinePath.cubicTo(ax + outerInset, rc.bottom, rc.right - innerInset, rc.top, rc.right, rc.top);

            // 5. 上右边
            if (rc.right < drawRect.right)
                outlinePath.lineTo(drawRect.right - topRadius, drawRect.top);

            // 6. 绘制上右边的圆角
            outlinePath.quadTo(drawRect.right, drawRect.top, drawRect.right, drawRect.top + topRadius);

            // 7. 从右上角圆角到下右边
            outlinePath.lineTo(drawRect.right, drawRect.bottom - bottomRadius);

            // 8. 绘制下右边的圆角
            outlinePath.quadTo(drawRect.right, drawRect.bottom, drawRect.right - bottomRadius, drawRect.bottom);

            // 9. 从右下角圆角到左下边
            outlinePath.lineTo(drawRect.left + bottomRadius, drawRect.bottom);

            // 10. 绘制下左边的圆角
            outlinePath.quadTo(drawRect.left, drawRect.bottom, drawRect.left, drawRect.bottom - bottomRadius);
        } else if (borderWidth == 3) {
            // 1. 起始点(右上角圆角起点)
            outlinePath.moveTo(drawRect.right - topRadius, drawRect.top);
            outlinePath.quadTo(drawRect.right, drawRect.top, drawRect.right, drawRect.top + topRadius);

            // 2. 右边
            if (rc.top > drawRect.top) {
                outlinePath.lineTo(rc.right, rc.top);
            }

            // 3. 绘制矩形右上角圆角(三次贝塞尔)
            float cy = rc.top + (rc.height() - cornerSize) / 2;
            float ay = cy + cornerSize;
            outlinePath.cubicTo(rc.right, rc.top + innerInset, rc.left, cy - outerInset, rc.left, cy);
            if (cornerSize > 0) outlinePath.lineTo(rc.left, ay);

            // 4. 绘制矩形左上角圆角(三次贝塞尔)
            outlinePath.cubicTo(rc.left, ay + outerInset, rc.right, rc.bottom - innerInset, rc.right, rc.bottom);

            // 5. 下右边
            if (rc.bottom < drawRect.bottom) {
                outlinePath.lineTo(drawRect.right, drawRect.bottom - topRadius);
            }

            // 6. 绘制下右边的圆角
            outlinePath.quadTo(drawRect.right, drawRect.bottom, drawRect.right - topRadius, drawRect.bottom);

            // 7. 从右下角圆角到左下边
            outlinePath.lineTo(drawRect.left + bottomRadius, drawRect.bottom);

            // 8. 绘制下左边的圆角
            outlinePath.quadTo(drawRect.left, drawRect.bottom, drawRect.left, drawRect.bottom - bottomRadius);

            // 9. 从左下角圆角到左上边
            outlinePath.lineTo(drawRect.left, drawRect.top + bottomRadius);

            // 10. 绘制上左边的圆角
            outlinePath.quadTo(drawRect.left, drawRect.top, drawRect.left + bottomRadius, drawRect.top);
        } else {
            // 1. 起始点(左下角圆角起点)
            outlinePath.moveTo(drawRect.left + topRadius, drawRect.bottom);
            outlinePath.quadTo(drawRect.left, drawRect.bottom, drawRect.left, drawRect.bottom - topRadius);

            // 2. 左边
            if (rc.bottom < drawRect.bottom) {
                outlinePath.lineTo(rc.left, rc.bottom);
            }

            // 3. 绘制矩形下方的曲线(三次贝塞尔)
            float cy = rc.bottom - (rc.height() - cornerSize) / 2;
            float ay = cy - cornerSize;
            outlinePath.cubicTo(rc.left, rc.bottom - innerInset, rc.right, cy + outerInset, rc.right, cy);
            if (cornerSize > 0) outlinePath.lineTo(rc.right, ay);

            // 4. 绘制矩形上方的曲线(三次贝塞尔)
            outlinePath.cubicTo(rc.right, ay - outerInset, rc.left, rc.top + innerInset, rc.left, rc.top);

            // 5. 上左边
            if (rc.top > drawRect.top) {
                outlinePath.lineTo(drawRect.left, drawRect.top + topRadius);
            }

            // 6. 绘制上左边的圆角
            outlinePath.quadTo(drawRect.left, drawRect.top, drawRect.left + topRadius, drawRect.top);

            // 7. 从左上角圆角到右上边
            outlinePath.lineTo(drawRect.right - bottomRadius, drawRect.top);

            // 8. 绘制上右边的圆角
            outlinePath.quadTo(drawRect.right, drawRect.top, drawRect.right, drawRect.top + bottomRadius);

            // 9. 从右上角圆角到右下边
            outlinePath.lineTo(drawRect.right, drawRect.bottom - bottomRadius);

            // 10. 绘制下右边的圆角
            outlinePath.quadTo(drawRect.right, drawRect.bottom, drawRect.right - bottomRadius, drawRect.bottom);
        }

        // 闭合路径
        outlinePath.close();

        // 设置到PathMeasure并计算总长度
        pathMeasure.setPath(outlinePath, false);
        pathLength = pathMeasure.getLength();

        // Points are taken from the finished outline using strokeWidth.
        measurePoints(outlinePath, points, strokeWidth);
    }

    @Override
    protected void updateStrokeMetrics(Context context) {
        super.updateStrokeMetrics(context);
        // 60dp are kept clear on each side and 80% of the rest is used, held at zero for small
        // views.
        float maxSize = Math.max(0f, Math.min(width, height) - DensityUtil.dpToPx(context, 60.0f) * 2) * 0.8f;
        // Each size runs from 12 px (or the cap, if that is smaller) up to the cap, with the depth
        // capped at half the length cap. If 60dp is 180 px, a 1080 px shorter side gives (1080 -
        // 360) * 0.8 = 576, so the length ranges from 12 to 576 and the depth from 12 to 288.
        rectHeight = InterpolationUtil.lerp(Math.min(12, maxSize), maxSize, ((FiveSliderShapeModel) config).getNotchTopWidth());
        rectWidth = InterpolationUtil.lerp(Math.min(12, maxSize / 2), maxSize / 2, ((FiveSliderShapeModel) config).getNotchHeight());
        // Each inset is capped at a quarter of the notch length, so both insets on both sides fit
        // within it.
        maxSize = rectHeight / 4;
        innerInset = InterpolationUtil.lerp(Math.min(12, maxSize), maxSize, ((FiveSliderShapeModel) config).getNotchTopRadius());
        outerInset = InterpolationUtil.lerp(Math.min(12, maxSize), maxSize, ((FiveSliderShapeModel) config).getNotchBottomRadius());
        // The flat span gets what the four insets leave. Length 200 with insets of 50 and 50
        // leaves 0, so cornerSize is 0.
        maxSize = rectHeight - 2 * innerInset - 2 * outerInset;
        cornerSize = InterpolationUtil.lerp(Math.min(12, maxSize), maxSize, ((FiveSliderShapeModel) config).getNotchBottomWidth());
    }
}
