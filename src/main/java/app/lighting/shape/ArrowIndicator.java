package app.lighting.shape;

import android.content.Context;
import android.graphics.RectF;

import app.util.DensityUtil;
import app.progress.InterpolationUtil;
import app.edgeshape.FourSliderModel;

/**
 * Draws the rounded outline with a curved arrow notch cut into one side; borderWidth picks the
 * side: 0 or 2 top, 3 right, anything else left.
 */
public class ArrowIndicator extends BaseShapeDrawer {

    private float arrowWidth;
    private float arrowHeight;
    private float curveHorizontal;
    private float curveVertical;

    @Override
    protected void updateStrokeMetrics(Context context) {
        super.updateStrokeMetrics(context);
        // Usable span: shorter side minus a 60dp margin on both ends, scaled to 80%
        float paddingBy6D = DensityUtil.dpToPx(context, 60f) * 2;
        // Held at zero when the shorter side is under 120dp of padding, so no span below goes
        // negative.
        float insetRange = Math.max(0f, Math.min(width, height) - paddingBy6D);
        float usableArrowSpan = insetRange * 0.8f;
        // Compute arrow width along the edge it sits on
        float minLength = Math.min(12f, usableArrowSpan);
        float maxLength = usableArrowSpan;  // 80% of inset range
        arrowWidth = InterpolationUtil.lerp(minLength, maxLength, ((FourSliderModel) config).getDropWidth());
        // Compute arrow depth from usableArrowSpan
        float minHeight = Math.min(12f, usableArrowSpan / 2f);
        float maxHeight = usableArrowSpan / 2f;
        arrowHeight = InterpolationUtil.lerp(minHeight, maxHeight, ((FourSliderModel) config).getDropHeight());
        // Axis curve length clamp (control bezier handles)
        float minOffset = Math.min(12f, arrowWidth / 4f);
        float maxOffset = arrowWidth / 4f;
        curveHorizontal = InterpolationUtil.lerp(minOffset, maxOffset, ((FourSliderModel) config).getDropTopRadius());
        curveVertical = InterpolationUtil.lerp(minOffset, maxOffset, ((FourSliderModel) config).getDropBottomRadius());
    }

    @Override
    protected void buildPath(RectF rect) {
        // Points and path are rebuilt from scratch on every call, so nothing from an earlier
        // layout leaks in.
        points.clear();
        outlinePath.reset();
        // Insetting by half the stroke keeps the stroked outline inside the given bounds; this
        // changes the caller's rect.
        rect.inset(halfStroke, halfStroke);
        // Determine arrow head dimensions based on the border side
        RectF arrow;
        switch (borderWidth){
            case 0, 2:{
                // The depth loses half a stroke because the inset already moved the edge inward by
                // that much.
                arrow = new RectF(0,0,arrowWidth,arrowHeight - halfStroke);
                arrow.offsetTo(rect.left + (rect.width() - arrow.width()) / 2f,rect.top);
                break;
            }
            default: {
                float startX;
                if(borderWidth == 3){
                    // Width and height are swapped for the side edges, so arrowWidth runs along
                    // the vertical edge.
                    arrow = new RectF(0,0,arrowHeight - halfStroke,arrowWidth);
                    startX = rect.right - arrow.width();
                }else{
                    arrow = new RectF(0,0,arrowHeight - halfStroke,arrowWidth);
                    startX = rect.left;
                }
                arrow.offsetTo(startX,rect.top + (rect.height() - arrow.height()) / 2);
                break;
            }
        }
        switch (borderWidth){
            case 3: {
                // The outline starts at the corner just before the notched side, so the notch is
                // drawn in one pass with no extra joins.
                outlinePath.moveTo(rect.right - topRadius,rect.top);
                outlinePath.quadTo(rect.right,rect.top,rect.right,rect.top + topRadius);
                // Line to start of arrow if needed
                if(arrow.top > rect.top)outlinePath.lineTo(arrow.right, arrow.top);
                // Arrow notch with curves
                float midY = arrow.centerY();
                // The first handle stays on the edge and the second on the notch tip's axis, so
                // the notch leaves the edge tangentially and meets the tip smoothly.
                outlinePath.cubicTo(arrow.right,arrow.top + curveHorizontal,
                        arrow.left,midY - curveVertical,arrow.left,midY);
                outlinePath.cubicTo(arrow.left,midY + curveVertical,
                        arrow.right,arrow.bottom - curveHorizontal,arrow.right,arrow.bottom);
                // Continue down rounded right side of rect
                if(rect.bottom > arrow.bottom)outlinePath.lineTo(rect.right, rect.bottom - topRadius);
                outlinePath.quadTo(rect.right,rect.bottom,rect.right - topRadius,rect.bottom);
                // Bottom edge
                outlinePath.lineTo(rect.left + bottomRadius,rect.bottom);
                // Bottom-left corner
                outlinePath.quadTo(rect.left,rect.bottom,rect.left,rect.bottom - bottomRadius);
                // Left edge going up
                outlinePath.lineTo(rect.left, rect.top + bottomRadius);
                // Top-left corner
                outlinePath.quadTo(rect.left,rect.top,rect.left + bottomRadius,rect.top);
                break;
            }
            case 0, 2:{
                // The notch side uses topRadius for its corners and the other two corners use
                // bottomRadius.
                outlinePath.moveTo(rect.left,rect.top + topRadius);
                outlinePath.quadTo(rect.left,rect.top,rect.left + topRadius,rect.top);
                if(arrow.left > rect.left)outlinePath.lineTo(arrow.left, arrow.top);
                // Arrow notch with curves
                float midX = arrow.centerX();
                outlinePath.cubicTo(arrow.left + curveHorizontal,arrow.top,
                        midX - curveVertical,arrow.bottom,midX,arrow.bottom);
                outlinePath.cubicTo(midX + curveVertical,arrow.bottom,
                        arrow.right - curveHorizontal,arrow.top,arrow.right,arrow.top);
                if(rect.right > arrow.right)outlinePath.lineTo(rect.right - topRadius, rect.top);
                outlinePath.quadTo(rect.right,rect.top,rect.right,rect.top + topRadius);
                outlinePath.lineTo(rect.right,rect.bottom - bottomRadius);
                outlinePath.quadTo(rect.right,rect.bottom,rect.right - bottomRadius,rect.bottom);
                outlinePath.lineTo(rect.left + bottomRadius, rect.bottom);
                outlinePath.quadTo(rect.left,rect.bottom,rect.left,rect.bottom - bottomRadius);
                break;
            }
            default: {
                outlinePath.moveTo(rect.left + topRadius,rect.bottom);
                outlinePath.quadTo(rect.left,rect.bottom,rect.left,rect.bottom - topRadius);
                if(arrow.bottom < rect.bottom){
                    // Line to start of arrow if needed
                    outlinePath.lineTo(arrow.left, arrow.bottom);
                }
                // Arrow notch with curves
                float midY = arrow.centerY();
                // This is the same notch as on the right side, mirrored, and traced bottom to top.
                outlinePath.cubicTo(
                        arrow.left,arrow.bottom - curveHorizontal,
                        arrow.right,midY + curveVertical,
                        arrow.right,midY
                );
                outlinePath.cubicTo(
                        arrow.right,midY - curveVertical,
                        arrow.left,arrow.top + curveHorizontal,
                        arrow.left,arrow.top
                );
                // Continue up the left side of rect
                if(arrow.top > rect.top)outlinePath.lineTo(rect.left, rect.top + topRadius);
                outlinePath.quadTo(rect.left,rect.top,rect.left + topRadius,rect.top);
                // Top edge
                outlinePath.lineTo(rect.right - bottomRadius, rect.top);
                // Top-right corner
                outlinePath.quadTo(rect.right,rect.top,rect.right,rect.top + bottomRadius);
                // Right edge going down
                outlinePath.lineTo(rect.right, rect.bottom - bottomRadius);
                // Bottom-right corner
                outlinePath.quadTo(rect.right,rect.bottom,rect.right - bottomRadius,rect.bottom);
            }
        }
        // The path is closed before it is measured, so pathLength covers the whole loop.
        outlinePath.close();
        pathMeasure.setPath(outlinePath, false);
        pathLength = pathMeasure.getLength();
        // Calculate points along the outline
        measurePoints(outlinePath, points, strokeWidth);
    }

}
