/*
 * Shows a four-page guide, each page pairing a title with an image, inside a square-ratio frame
 * whose ratio follows the screen orientation. onCreateView builds the pager, one indicator dot per
 * page and the previous and next arrows. The arrows move the pager one step, and every page
 * change, by swipe or arrow, goes through onPageSelected, which updates the title, the dots and
 * the arrows' enabled state.
 */
package app.dialog2;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.ImageViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.view.square.SquareFrameLayout;
import com.zenlelor.library.view.square.SquareMeasurers;

import app.resource.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.util.DensityUtil;
import app.util.ScreenUtils;
import app.util.SelectorUtil;
import app.util.ColorUtil;

import app.dialog3.CommonBaseDialog;
import app.theme.ThemeApplier;
import ui.theme.ThemedActivityFragment;

import java.util.ArrayList;
import java.util.List;

public class IconPagerDialog extends ThemedActivityFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private SquareFrameLayout squareLayout;
    private TextView titleView;
    private ImageView prevButton;
    private ImageView nextButton;
    private ViewPager viewPager;
    private LinearLayout dotsContainer;
    /**
     * One title string id and one image id per page; onClick and onPageSelected read its size and
     * titles, while the adapter keeps its own copy.
     */
    private List items;

    /**
     * Portrait uses ratio 0.5625 and other orientations use 1.56, applied through
     * SquareMeasurers.create with first argument 0.
     */
    private void updateSquareRatio(Configuration configuration) {
        if (squareLayout != null) {
            float f;
            f = 0.5625F;
            if (!ScreenUtils.isPortrait(configuration)) {
                f = 1.56F;
            }
            SquareMeasurers.SquareMeasurer squareRatio = SquareMeasurers.create(0, f);
            squareLayout.setSquare(squareRatio);
        }
    }

    /**
     * Moves one page back or forward; a press that would leave the range 0 to items.size()-1 is
     * ignored, and other ids do nothing. The pager then reports the change to onPageSelected.
     */
    public void onClick(View view) {
        int id = view.getId();
        int current;
        if (id == ViewIds.guide_previous) {
            current = viewPager.getCurrentItem() - 1;
            if (current < 0) {
                return;
            }
        } else if (id == ViewIds.guide_next) {
            current = viewPager.getCurrentItem() + 1;
            if (current >= items.size()) {
                return;
            }
        } else {
            return;
        }
        viewPager.setCurrentItem(current);
    }

    /**
     * Re-applies the ratio on each orientation change, because the view is kept instead of
     * rebuilt.
     */
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateSquareRatio(configuration);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(LayoutIds.dialog_guide, viewGroup, false);
        ThemeApplier.getInstance().apply(inflate);
        // The inflated root must be the SquareFrameLayout whose aspect ratio updateSquareRatio
        // controls.
        squareLayout = (SquareFrameLayout) inflate;
        updateSquareRatio(((BaseActivity) activity).getResources().getConfiguration());
        SquareFrameLayout squareFrameLayout = squareLayout;
        float dpToPx = DensityUtil.dpToPx(activity, 10.0f);
        // i starts at -1 and becomes -16777216 under a light theme; it is the full color for
        // selected dots and enabled arrows.
        int i = -1;
        squareFrameLayout.setBackground(ColorUtil.createRoundRect(-1, -1, dpToPx));
        titleView = (TextView) inflate.findViewById(ViewIds.guide_title);
        prevButton = (ImageView) inflate.findViewById(ViewIds.guide_previous);
        prevButton.setOnClickListener(this);
        nextButton = (ImageView) inflate.findViewById(ViewIds.guide_next);
        nextButton.setOnClickListener(this);
        viewPager = (ViewPager) inflate.findViewById(ViewIds.guide_pager);
        viewPager.addOnPageChangeListener(this);
        // The adapter is attached while still empty and filled by setItems, which copies the list
        // and notifies the pager.
        IconPagerAdapter iconPagerAdapter = new IconPagerAdapter();
        viewPager.setAdapter(iconPagerAdapter);
        items = new ArrayList();
        items.add(new IconItem(StringIds.guide_tip_1, DrawableIds.guide_image_1));
        items.add(new IconItem(StringIds.guide_tip_2, DrawableIds.guide_image_2));
        items.add(new IconItem(StringIds.guide_tip_3, DrawableIds.guide_image_3));
        items.add(new IconItem(StringIds.guide_tip_4, DrawableIds.guide_image_4));
        iconPagerAdapter.setItems(items);
        dotsContainer = (LinearLayout) inflate.findViewById(ViewIds.guide_indicator);
        boolean isLightTheme = ThemeApplier.getInstance().isLightTheme();
        if (isLightTheme) {
            i = -16777216;
        }
        // dimColor is i with alpha 102 of 255, about 40% opacity, and is used for unselected dots
        // and disabled arrows.
        int dimColor = ColorUtils.setAlphaComponent(i, 102);

        int dotSize = DensityUtil.dpToPx(this.activity, 6.0f);
        int margin = DensityUtil.dpToPx(activity, 10.0f);

        // One 6dp dot per page, with a 10dp left margin on every dot after the first; child
        // indexes match page indexes, which onPageSelected relies on.
        for (int index = 0; index < items.size(); index++) {
            AppCompatImageView appCompatImageView = new AppCompatImageView(this.activity);
            appCompatImageView.setImageResource(DrawableIds.guide_indicator_dot);
            ImageViewCompat.setImageTintList(appCompatImageView, SelectorUtil.createSelectedColorStates(dimColor, i));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
            if (index > 0) {
                layoutParams.leftMargin = margin;
            }
            dotsContainer.addView(appCompatImageView, layoutParams);
        }
        ImageViewCompat.setImageTintList(prevButton, SelectorUtil.createDisabledColorStates(i, dimColor));
        ImageViewCompat.setImageTintList(nextButton, SelectorUtil.createDisabledColorStates(i, dimColor));
        // Syncs the title, dots and arrows to the first page. It needs items and the dots to exist
        // already, so it runs last.
        onPageSelected(0);
        return inflate;
    }

    public void onDestroyView() {
        CommonBaseDialog.dismissForActivity(activity);
        super.onDestroyView();
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int i2) {
    }

    /**
     * Selects only the dot at i, shows that page's title and enables the arrows by position. With
     * four pages, page 0 disables previous and page 3 disables next.
     */
    public void onPageSelected(int i) {
        boolean z = false;
        for (int i2 = 0; i2 < dotsContainer.getChildCount(); i2++) {
            dotsContainer.getChildAt(i2).setSelected(i2 == i);
        }
        titleView.setText(((IconItem) items.get(i)).title);
        prevButton.setEnabled(i > 0);
        ImageView imageView = nextButton;
        if (i < items.size() - 1) {
            z = true;
        }
        imageView.setEnabled(z);
    }

    private class IconItem {
        private int iconRes;
        private int title;

        /**
         * The first argument is the title string id and the second the image id.
         */
        public IconItem(int i, int i2) {
            title = i;
            iconRes = i2;
        }
    }

    private class IconPagerAdapter extends PagerAdapter {
        private final List items = new ArrayList();

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView((View) obj);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            // The page layout's root is cast to ImageView, so item_guide_page must have an
            // ImageView at its root. The view is added to the container and returned as its own
            // key, which isViewFromObject checks by identity and destroyItem removes.
            IconItem iconItem = (IconItem) items.get(i);

            View inflate = getLayoutInflater().inflate(LayoutIds.item_guide_page, viewGroup, false);
            ((ImageView) inflate).setImageResource(iconItem.iconRes);
            viewGroup.addView(inflate);
            return inflate;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        /**
         * Copies the given list into the adapter's own list, so later changes to the caller's list
         * do not appear until setItems runs again.
         */
        public void setItems(List list) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }
}
