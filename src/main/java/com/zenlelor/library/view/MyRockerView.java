/*
 * Draws a round directional pad made of an outer rim, a ring split into four arrow sectors, an
 * inner disc and a movable thumb. A press on a ring sector picks a fixed step (dx, dy) of ±0.08 on
 * one axis. A press on the thumb lets the finger drag it within the inner disc, and the step
 * becomes the thumb's offset divided by the inner radius. While the pad is pressed, repeatTask
 * reports the step times scale to the listener every 30 ms until the finger lifts. onSizeChanged
 * derives every radius from the width, so the square measure pass must run first.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.DensityUtil;
import app.util.ScreenUtils;

import app.theme.AppTheme;
import app.theme.ThemeApplier;

public class MyRockerView extends View {
    private final Paint paint;                                  //画笔
    // 弧画笔
    private final Paint arcPaint;
    private final PointF centerPoint;                           //遥控器中心点坐标，也就是外圈圆的中心点坐标
    private final PointF thumbPoint;                            //摇杆中心点坐标，圆中央小球的中心坐标
    private final float strokeWidth;                            //最外圈边缘的线条宽度
    /**
     * Ratio of 4 dp in pixels to the screen width, applied to each reported step. If 4 dp is 11 px
     * on a 1080 px wide screen, scale is about 0.0102, so a ring press reports about 0.08 * 0.0102
     * ≈ 0.00081 per tick.
     */
    private final float scale;
    private float outerRadius;                                  //最外圈圆的半径
    private float ringRadius;                                   //摇杆可移动范围的外圈的半径
    private float directionRadius;                              //方向范围的半径
    private float thumbRadius;                                  //摇杆中心小球的半径
    private int outerColor;                                     //最外圈圆的颜色
    private int ringColor;                                      //到摇杆外圈圆半径的颜色
    private int thumbColor;                                     //方向范围的圆的颜色
    private int centerColor;                                    //中心小圆颜色
    private int arrowColor;                                     //箭头颜色

    /**
     * -1 means none, 0 left, 2 up, 3 right, 4 down and 5 a thumb drag; getDirection never produces
     * 1.
     */
    private int pressedDirection = -1;                          //按下的方向

    private OnCallBackListener callback;
    private final PointF startVector = new PointF();
    private final PointF endVector = new PointF();
    private final Path path;

    private RectF arcRect;

    // 模拟(键盘)变化值
    private float dx;
    private float dy;
    /**
     * The task removes itself before running so only one copy stays queued, then re-posts itself;
     * the loop goes on until onTouchEvent removes it on lift or cancel.
     */
    private final Runnable repeatTask = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(this);
            if (callback != null) {
                callback.onValueChanged(dx * scale, dy * scale);
            }
            postDelayed(this, 30);
        }
    };

    public MyRockerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRockerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scale = (float) DensityUtil.dp2px(getContext(), 4.0f) / ScreenUtils.getScreenWidth(getContext());
        strokeWidth = DensityUtil.dp2px(getContext(), 6.0f);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);

        centerPoint = new PointF();
        thumbPoint = new PointF();

        path = new Path();
        arcRect = new RectF();
        applyTheme(ThemeApplier.getInstance().getTheme());
    }

    /**
     * A square box test, not a circle, around the thumb's current centre.
     */
    private boolean isInThumb(float touchX, float touchY) {
        return touchX >= thumbPoint.x - thumbRadius && touchX <= thumbPoint.x + thumbRadius
                && touchY >= thumbPoint.y - thumbRadius && touchY <= thumbPoint.y + thumbRadius;
    }

    /**
     * 计算点击点是否在圆范围内，一般用来判断点击点是否在对应范围的圆内
     */
    private boolean isWithinRadius(float x, float y, float distance) {
        // Distances are truncated to whole pixels before comparing, so the boundary is accurate
        // only to about one pixel.
        int disX = (int) Math.abs(centerPoint.x - x);
        int disY = (int) Math.abs(centerPoint.y - y);
        int dis = (int) Math.sqrt(Math.pow(disX, 2) + Math.pow(disY, 2));
        return dis <= distance;
    }

    /**
     * Returns the signed angle in degrees between the touch vector and the positive x axis, using
     * a reference point 100 px to the right of the centre. Screen y grows downward, so the cross
     * product sign makes points above the centre positive and points below negative: a touch
     * straight above gives +90 and one straight below gives -90. A touch exactly on the centre
     * returns -180, which avoids dividing by zero.
     */
    private float angleOf(float touchX, float touchY) {
        float px1 = touchX;
        float py1 = touchY;
        float px2 = centerPoint.x + 100;
        float py2 = centerPoint.y;
        //两点向量的点积
        float cos = (px1 - centerPoint.x) * (px2 - centerPoint.x) + (py1 - centerPoint.y) * (py2 - centerPoint.y);
        //点到中心点的距离
        float d1 = (float) Math.sqrt(Math.pow((px1 - centerPoint.x), 2) + Math.pow((py1 - centerPoint.y), 2));
        //参考点到中心点的距离
        float d2 = (float) Math.sqrt(Math.pow((px2 - centerPoint.x), 2) + Math.pow((py2 - centerPoint.y), 2));
        //2个坐标点到中心点的距离乘积
        float disTance = d1 * d2;
        if (disTance == 0) return -180;

        //点乘法计算向量的夹角
        float angle = (float) Math.toDegrees((float) Math.acos(cos / disTance));
        startVector.set(touchX - centerPoint.x, touchY - centerPoint.y);
        endVector.set(px2 - centerPoint.x, py2 - centerPoint.y);
        float cross = startVector.x * endVector.y - startVector.y * endVector.x;
        return cross < 0 ? -angle : angle;
    }

    /**
     * A touch outside the ring gives -1. Inside the inner disc only a touch on the thumb counts
     * (5), and anywhere else there gives -1. In the band between, the angle picks a quarter:
     * beyond ±135 is left (0), 45 to 135 up (2), -45 to 45 right (3) and -135 to -45 down (4).
     * Example: a touch 80 px left of centre has angle 180 and gives 0.
     */
    private int getDirection(float x, float y) {
        if (!isWithinRadius(x, y, ringRadius)) return -1;

        if (isWithinRadius(x, y, directionRadius)) {
            return isInThumb(x, y) ? 5 : -1;
        }

        float degree = angleOf(x, y);

        if (degree < -135 || degree > 135) {
            return 0;
        } else {
            if (degree < -45) {
                return 4;
            } else if (degree < 45) {
                return 3;
            }
            return 2;
        }
    }

    /**
     * Keeps the whole thumb inside the inner disc. Inside, the thumb follows the finger; otherwise
     * it is placed on the circle of radius directionRadius - thumbRadius at the finger's angle.
     * Example: with an inner radius of 60 and a thumb radius of 15, a touch 100 px right of centre
     * puts the thumb 45 px right of centre.
     */
    private void moveThumb(float touchX, float touchY) {
        //计算距离
        float dx = touchX - centerPoint.x, dy = touchY - centerPoint.y;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        // acos gives 0 to 180 degrees, and the sign from the y comparison restores the lower half
        // so that sin matches screen coordinates. At zero distance this is NaN, but that case
        // always takes the first branch because thumbRadius is a quarter of directionRadius.
        double angle = Math.acos((touchX - centerPoint.x) / distance) * (touchY < centerPoint.y ? -1 : 1);
        if (distance + thumbRadius <= directionRadius) {
            thumbPoint.set(touchX, touchY);
        } else {
            //计算thumbView应显示的坐标
            float x = (float) (centerPoint.x + (directionRadius - thumbRadius) * Math.cos(angle));
            float y = (float) (centerPoint.y + (directionRadius - thumbRadius) * Math.sin(angle));
            //设置thumbView的显示坐标
            thumbPoint.set((int) x, (int) y);
        }
    }

    /**
     * Android arc angles run clockwise from the positive x axis, so each 90 degree sweep is
     * centred on its direction: 135 to 225 is left, 225 to 315 up, 315 to 45 right, 45 to 135
     * down. arcRect and the stroke width place the arc exactly over the ring band.
     */
    private void drawArcHighlight(Canvas canvas) {
        if (pressedDirection == -1) return;

        switch (pressedDirection) {
            case 0:
                canvas.drawArc(arcRect, 135, 90, false, arcPaint);
                break;
            case 2:
                canvas.drawArc(arcRect, 225, 90, false, arcPaint);
                break;
            case 3:
                canvas.drawArc(arcRect, 315, 90, false, arcPaint);
                break;
            case 4:
                canvas.drawArc(arcRect, 45, 90, false, arcPaint);
                break;
        }
    }

    /**
     * Each triangle points outward, with its tip half a band width in from the padded edge and its
     * base another headThickness further in. With a band of 112.8 px, headThickness is 28.2, the
     * tip sits at 56.4, the base at 84.6, and half the base height bow is 18.8.
     */
    private void drawArrows(Canvas canvas) {
        paint.setColor(arrowColor);
        paint.setStyle(Paint.Style.FILL);
        float arwidth = ringRadius - directionRadius;
        float headThickness = arwidth / 4;
        float len = (ringRadius - directionRadius) / 2 - headThickness;
        float bw = headThickness * 2, bow = bw / 3;

        for (int i = 0; i < 4; i++) {
            path.reset();
            if (i == 0) {
                //左-右
                path.moveTo(getPaddingLeft() + headThickness + len, centerPoint.y);
                path.lineTo(getPaddingLeft() + bw + len, centerPoint.y - bow);
                path.lineTo(getPaddingLeft() + bw + len, centerPoint.y + bow);
            } else if (i == 1) {
                //上-下
                path.moveTo(centerPoint.x, getPaddingTop() + headThickness + len);
                path.lineTo(centerPoint.x + bow, getPaddingTop() + bw + len);
                path.lineTo(centerPoint.x - bow, getPaddingTop() + bw + len);
            } else if (i == 2) {
                //右-左
                path.moveTo(getWidth() - getPaddingRight() - headThickness - len, centerPoint.y);
                path.lineTo(getWidth() - getPaddingRight() - bw - len, centerPoint.y - bow);
                path.lineTo(getWidth() - getPaddingRight() - bw - len, centerPoint.y + bow);
            } else {
                //下-上
                path.moveTo(centerPoint.x, getHeight() - getPaddingBottom() - headThickness - len);
                path.lineTo(centerPoint.x + bow, getHeight() - getPaddingBottom() - bw - len);
                path.lineTo(centerPoint.x - bow, getHeight() - getPaddingBottom() - bw - len);
            }
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Chooses translucent rim, ring and disc colours by the theme flag; the thumb takes the
     * primary colour and the arrows are opaque white. The colours are read at draw time.
     */
    public void applyTheme(AppTheme theme) {
        boolean isWhite = theme.isCoralWhite();

        outerColor = isWhite ? 0x14ffffff : 0x14000000;
        ringColor = isWhite ? 0x14000000 : 0x1affffff;
        thumbColor = isWhite ? 0x40ffffff : 0x0d000000;
        centerColor = theme.getPrimaryColor();
        arrowColor = 0xFFFFFFFF;

        arcPaint.setColor(!isWhite ? 0x1a000000 : 0x14000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制最外圈
        //边缘线
        paint.setColor(outerColor);
        // Style and colour are set before each circle because drawArrows leaves the shared paint
        // filled and in the arrow colour.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(centerPoint.x, centerPoint.y, outerRadius, paint); //绘制边缘圆
        //离中心的距离最大的范围的圆
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerPoint.x, centerPoint.y, ringRadius, paint);
        //方向侦测范围
        paint.setColor(thumbColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerPoint.x, centerPoint.y, directionRadius, paint);
        //中心小球
        paint.setColor(centerColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(thumbPoint.x, thumbPoint.y, thumbRadius, paint);

        //绘制箭头
        drawArrows(canvas);
        //绘制方向
        drawArcHighlight(canvas);
    }

    //保持正方形，取宽高中的较小值
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass gets the parent's sizes; the second forces both sides to the smaller one,
        // keeping the pad square so radii taken from the width also fit the height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = Math.min(getMeasuredWidth(), getMeasuredHeight());
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(count, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(count, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        //计算中心
        centerPoint.set(w / 2f, h / 2f);
        //中心小圆，一开始放到中心点，作为摇杆中心
        thumbPoint.set(centerPoint.x, centerPoint.y);

        //计算各个圆的半径
        outerRadius = (w - getPaddingLeft() - getPaddingRight() - strokeWidth) / 2;
        // Example with w = 600, no padding and strokeWidth 18: outerRadius 291, ringRadius 282,
        // directionRadius 169.2, thumbRadius 42.3.
        ringRadius = outerRadius - strokeWidth / 2;
        directionRadius = ringRadius * 3 / 5;
        thumbRadius = directionRadius / 4;

        // The arc's stroke spans the whole ring band, and insetting by strokeWidth plus half the
        // band centres it there. In the example the width is 112.8, the inset 74.4 and the arc
        // radius 225.6 = 169.2 + 56.4.
        arcPaint.setStrokeWidth(ringRadius - directionRadius);
        float space = (ringRadius - directionRadius) / 2;
        arcRect.set(strokeWidth + getPaddingLeft() + space, strokeWidth + getPaddingTop() + space,
                w - strokeWidth - getPaddingRight() - space, h - strokeWidth - getPaddingBottom() - space);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press state is reported on every touch-down, even one outside any target.
                if (callback != null) callback.onPressStateChanged(this, true);
                pressedDirection = getDirection(x, y);
                if (pressedDirection != -1) {
                    if (pressedDirection == 2) {
                        dx = 0;
                        dy = -0.08f;
                    } else if (pressedDirection == 4) {
                        dx = 0;
                        dy = 0.08f;
                    } else if (pressedDirection == 3) {
                        dx = 0.08f;
                        dy = 0;
                    } else if (pressedDirection == 0) {
                        dx = -0.08f;
                        dy = 0;
                    }
                    // Removing first keeps a single loop when a new press arrives; post schedules
                    // the first report on the next turn of the message loop.
                    removeCallbacks(repeatTask);
                    post(repeatTask);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves matter only for the thumb, which is handled after the switch.
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (callback != null) callback.onPressStateChanged(this, false);
                if (pressedDirection != -1) {
                    if (pressedDirection == 5) {
                        //清除摇杆
                        thumbPoint.set(centerPoint.x, centerPoint.y);
                        invalidate();
                    }
                    pressedDirection = -1;
                    removeCallbacks(repeatTask);
                    invalidate();
                }
                break;
            default:
                // Other actions, such as extra pointers, are consumed without any change.
                return true;
        }
        // Runs after DOWN and MOVE while the thumb is held; UP has already reset the direction by
        // this point. The step is the thumb's offset over the inner radius, so its size stays at
        // most 0.75 because thumbRadius is a quarter of directionRadius.
        if (pressedDirection == 5) {
            moveThumb(x, y);
            invalidate();
            dx = (thumbPoint.x - centerPoint.x) / directionRadius;
            dy = (thumbPoint.y - centerPoint.y) / directionRadius;
        }
        return true;
    }

    public void setOnCallBackListener(OnCallBackListener callBack) {
        this.callback = callBack;
    }

    public interface OnCallBackListener {
        /**
         * Receives dx * scale and dy * scale from repeatTask, every 30 ms while pressed.
         */
        void onValueChanged(float degree, float rate);

        void onPressStateChanged(MyRockerView rockerView, boolean hasTouch);
    }
}
