/*
 * Carries a band bar's full view size and its padding into SeekBarRenderer's layout calls. The
 * renderer subtracts the padding itself, so width and height stay the whole view.
 */
package seekbarcore;

/**
 * Size and padding of a band SeekBar, handed to each layout pass of its renderer.
 */
public class SeekBarLayout {
    /**
     * For example, with height 300, top and bottom padding 10 and a thumb width of 40, layoutTrack
     * spans the track from y 30 to y 270.
     */
    private int width;
    private int height;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }
}
