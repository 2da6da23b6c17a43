/*
 * Turns touch drags around a dial's centre into a progress value and leaves drawing, measuring and
 * sizing to subclasses. Each move measures the signed angle between the previous touch point and
 * the current one about the centre of bounds, maps half a turn to 100 units and clamps the total
 * to 0-100. The previous point moves forward only when progress actually changed. The owning
 * RotateView passes itself into onTouch, updateState, setProgress and showToast, which gives
 * access to its enabled flag, listener and floating tip. bounds is created empty here, so its
 * centre is the pivot only once a subclass fills it.
 */
package com.zenlelor.library.view.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.ui.FloatingTip;

import app.theme.ThemeApplier;
import app.util.DarkModeUtil;
import app.util.Logger;
import app.util.SelectorUtil;

import dial.HintListener;

import app.callback.ThemeListener;

//旋转旋钮的触摸与进度处理，绘制由子类实现
public abstract class RotateController {
    /**
     * Kept within 0-100 by updateProgress; setProgress stores whatever it is given.
     */
    protected int progress;                  //0-100
    protected boolean pressed;
    protected boolean darkMode;
    /**
     * The starting 50 is replaced in the constructor by the platform's scaled touch slop.
     */
    private int touchSlop = 50;              //灵敏度
    protected Rect bounds;
    protected float lastX;             //上一次的X,Y值 用来处理滑动角度（角度应从上一个X,Y坐标点开始）
    protected float lastY;
    /**
     * Reused buffers for the two offsets from the pivot computed in calculateAngle, overwritten on
     * every call.
     */
    protected PointF startVector;            //初始点
    protected PointF endVector;              //终止点

    private float downX;
    private float downY;
    private boolean showEnableTips = false; //显示disable 提示
    /**
     * Set during a move when the drag is more vertical than horizontal and longer than the touch
     * slop; on release of a disabled dial it allows the disabled tip.
     */
    private boolean moved = false;
    protected int ringWidth;
    protected int ringSize;                  //大小
    protected Drawable startDrawable;        //开始图
    protected Drawable endDrawable;         //结束图   第二张图
    protected int colorStart;                //主题颜色
    protected int colorEnd;
    protected int colorMid;
    private ThemeListener showEnableTipsListener;
    protected int tipOffset;

    public RotateController(Context context, int _ringSize, int _ringWidth, Drawable _startDrawable, Drawable _endDrawable, int _colorStart, int _colorEnd, int _colorMid, int _tipOffset) {
        // darkMode takes the value of DarkModeUtil.isRtl; updateProgress uses it to reverse the
        // turn direction.
        darkMode = DarkModeUtil.isRtl(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        bounds = new Rect();
        startVector = new PointF();
        endVector = new PointF();

        ringSize = _ringSize;
        ringWidth = _ringWidth;
        startDrawable = _startDrawable;
        endDrawable = _endDrawable;
        colorStart = _colorStart;
        colorEnd = _colorEnd;
        colorMid = _colorMid;
        tipOffset = _tipOffset;
    }

    public abstract void draw(Canvas canvas, boolean enabled);

    public abstract int[] measure(int widthMeasureSpec, int heightMeasureSpec, int widthMeasured, int heightMeasured, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom);

    public abstract void onSizeChanged(int w, int h, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom);

    /**
     * Returns the signed angle in degrees, from -180 to 180, swept from the start point to the end
     * point as seen from the pivot. acos of the normalised dot product gives the size (0 to 180),
     * and the sign of the 2D cross product gives the direction. Example: pivot (0,0), start
     * (10,0), end (0,10): the dot product is 0, so the angle is 90; the cross product is 10*10 -
     * 0*0 = 100, which is positive, so the result is +90. With screen y pointing down, that is
     * clockwise.
     */
    private float calculateAngle(float pointX, float pointY, float startX, float startY, float endX, float endY) {
        float aDX = startX - pointX;
        float bDX = endX - pointX;
        float aDY = startY - pointY;
        float bDY = endY - pointY;

        // Calculate distances to points
        float distA = (float) Math.sqrt(aDX * aDX + aDY * aDY);
        float distB = (float) Math.sqrt(bDX * bDX + bDY * bDY);

        float dist = distA * distB;
        // If any distance is zero, we can't calculate the angle
        if (dist == 0) {
            return 0.0f;
        }

        float angle = (float) Math.acos((aDX * bDX + aDY * bDY) / dist);
        float angleDeg = (float) Math.toDegrees(angle);

        startVector.set(aDX, aDY);
        endVector.set(bDX, bDY);


        return (startVector.x * endVector.y - startVector.y * endVector.x) < 0 ? -angleDeg : angleDeg;
    }

    /**
     * The swept angle is divided by 180 so half a turn is 100 units, then truncated to an int,
     * added to progress and clamped to 0-100. Example: 45 degrees gives 0.25, or 25 units, which
     * moves 40 to 65. 1 degree gives 0.555, which truncates to 0, so nothing changes and false is
     * returned. Because the caller moves lastX/lastY only on change, small steps keep measuring
     * from the same anchor until they add up to a whole unit.
     */
    private boolean updateProgress(float x, float y) {
        int oldVal = progress;
        float angle = (calculateAngle(bounds.centerX(), bounds.centerY(), lastX, lastY, x, y) / 180);
        // Right to left the dial is drawn mirrored, so the turn direction is reversed.
        float temp = darkMode ? -angle : angle;
        int angleVal = (int) (temp * 100);
        int newVal = progress + angleVal;
        newVal = Math.min(Math.max(0, newVal), 100);
        newVal = Math.round(newVal / 1);
        if (newVal != progress) {
            progress = newVal;
        }
        return newVal != oldVal;
    }

    public boolean isPressed() {
        return pressed;
    }

    /**
     * Does nothing without a start drawable. Disabled takes priority over pressed, and a redraw is
     * posted afterwards. The argument is used instead of the pressed field, so callers can force
     * the unpressed look.
     */
    public void updateState(boolean _pressed, RotateView dialBar) {
        if (startDrawable != null) {
            if (!dialBar.isEnabled()) {
                startDrawable.setState(SelectorUtil.STATE_DISABLED);
            } else {
                startDrawable.setState(_pressed ? SelectorUtil.STATE_PRESSED_ENABLED : SelectorUtil.EMPTY_STATE);
            }
            dialBar.postInvalidate();
        }
    }

    /**
     * Returns true for every event except a release or cancel on a disabled dial. A disabled dial
     * therefore still receives the rest of a gesture after its down event, which lets the release
     * branch decide on the tip.
     */
    public boolean onTouch(MotionEvent event, RotateView dialBar) {
        boolean changed;
        FloatingTip customToast = dialBar.getCustomToast();
        HintListener onRotateChangedListener = dialBar.getOnRotateChangedListener();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is recorded even when disabled, because the release branch
                // measures the gesture from it.
                downX = event.getX();
                downY = event.getY();
                moved = false;

                if (!dialBar.isEnabled()) {
                    break;

                }
                pressed = true;
                // The first angle is measured from the touch-down point.
                lastX = event.getX();
                lastY = event.getY();
                updateState(pressed, dialBar);
                // Keeps a scrolling parent from taking over the gesture while the dial turns; this
                // is released again on up or cancel.
                dialBar.getParent().requestDisallowInterceptTouchEvent(true);
                if (onRotateChangedListener != null) {
                    onRotateChangedListener.onTouchStateChanged(dialBar, true);
                    showToast(dialBar);
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                // Recomputed on every move from the down point, so only the latest position
                // counts.
                moved = (dy > dx) && (dy > touchSlop);
                if (!dialBar.isEnabled()) {
                    break;
                }

                changed = updateProgress(event.getX(), event.getY());

                // The anchor moves only on change, so angles below one unit accumulate instead of
                // being lost.
                if (changed) {
                    lastX = event.getX();
                    lastY = event.getY();
                    dialBar.postInvalidate();
                    if (onRotateChangedListener != null) {
                        onRotateChangedListener.onProgressChanged(dialBar, progress);
                        showToast(dialBar);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dialBar.isEnabled()) {
                    if (showEnableTips) {
                        if (showEnableTipsListener != null) {
                            // A disabled dial refreshes the tip listener only for a mostly
                            // vertical drag, or for a tap that stayed within 10 pixels of the down
                            // point on both axes.
                            if (moved || ((Math.abs(event.getX() - downX) < 10) && (Math.abs(event.getY() - downY) < 10))) {
                                showEnableTipsListener.refresh();
                            }
                        }
                    }
                    return false;
                }
                pressed = false;
                // The final position is applied, and reported when it changes progress.
                changed = updateProgress(event.getX(), event.getY());
                if (changed && onRotateChangedListener != null) {
                    onRotateChangedListener.onProgressChanged(dialBar, progress);
                }
                updateState(pressed, dialBar);
                dialBar.getParent().requestDisallowInterceptTouchEvent(false);

                // The tip is shown briefly on every enabled release, even when there is no
                // listener.
                customToast.showShort();
                if (onRotateChangedListener != null) {
                    onRotateChangedListener.onTouchStateChanged(dialBar, false);
                }
                break;
        }
        return true;
    }

    public void setShowEnableTips(boolean _showEnableTips) {
        showEnableTips = _showEnableTips;
    }

    public void setProgress(int _progress, RotateView dialBar) {
        // There is no range check here; RotateView.setProgressAnimation clamps before animating
        // through this method. Invalidation happens only when the value differs.
        _progress = Math.round(_progress / 1);
        if (_progress != progress) {
            progress = _progress;
            dialBar.invalidate();
            return;
        }
    }

    public void setTipsListener(ThemeListener _showEnableTipsListener) {
        showEnableTipsListener = _showEnableTipsListener;
    }

    /**
     * For rotate type 1, the tip is placed at the horizontal centre and top edge of the view in
     * window coordinates, shows "+N%" and gets a fixed background color. Other types use the
     * theme's text color as the background and keep the tip's existing text. Both paths then apply
     * the top margin and show it.
     */
    public void showToast(RotateView dialBar) {
        FloatingTip customToast = dialBar.getCustomToast();
        int textColor = 0;
        if (dialBar.getRotateType() == 1) {
            int[] tmpLocation = new int[2];
            dialBar.getLocationInWindow(tmpLocation);

            int xInScreen = tmpLocation[0] + dialBar.getWidth() / 2;
            int yInScreen = tmpLocation[1];

            if (Logger.DEBUG) {
                Log.e("tao", "rotateView = " + yInScreen);
            }

            customToast.showAt("+" + progress + "%", xInScreen, yInScreen);
            textColor = 0x40000000;
        } else {
            textColor = ThemeApplier.getInstance().getTheme().getTextColor();
        }
        customToast.setBackgroundColor(textColor);
        customToast.applyTopMargin();
        customToast.show();
    }
}
