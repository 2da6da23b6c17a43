/*
 * Shows a list of image Uris as tiles and, while fewer than five images are given, appends one add
 * tile at the end. setItems copies the input into an owned list, adds the placeholder Uri when
 * needed and hands that list to the base adapter. Each holder either shows the add icon for the
 * placeholder or loads the Uri into its ImageView with Glide. Clicks come only from the overlay or
 * the add icon and go through the base click dispatch.
 */
package app.ui.adapter2;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.zenlelor.library.activity.base.BaseActivity;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeApplier;
import app.util.ColorUtil;
import app.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends BaseItemAdapter {

    public static class ImageHolder extends BaseItemHolder {

        private final ImageView addView;
        private final ImageView imageView;
        private final View overlayView;

        public ImageHolder(@NonNull BaseItemAdapter adapter, @NonNull View view) {
            super(adapter, view);

            this.imageView = view.findViewById(ViewIds.image);
            this.overlayView = view.findViewById(ViewIds.overlay);
            this.addView = view.findViewById(ViewIds.add);

            // Drops the item-view listener that the base holder set, so only the overlay and the
            // add icon report clicks; the add tile reports placeholderUri as its item.
            view.setOnClickListener(null);
            overlayView.setOnClickListener(this);
            addView.setOnClickListener(this);

            int cornerRadius = DensityUtil.dpToPx(view.getContext(), 6f);

            boolean isLight = ThemeApplier.getInstance().isLightTheme();
            // Add-icon tint follows the Coral White check, while the background follows the light flag.
            addView.setColorFilter(ThemeApplier.getInstance().getTheme().isCoralWhite() ? 0x2E000000 : 0x99FFFFFF);
            addView.setBackground(ColorUtil.createGradientDrawable(isLight ? 0x0D000000 : 0x0DFFFFFF, isLight ? 0x26000000 : 0x33FFFFFF, cornerRadius));
        }

        private boolean isActivityDestroyed(@NonNull Context context) {
            if (context instanceof BaseActivity) {
                return ((BaseActivity) context).isDestroyed();
            }
            return false;
        }

        /**
         * Nothing extra needs refreshing here, so a "state" payload leaves the tile as it is.
         */
        @Override
        public void onBindExtras() {
        }

        @Override
        public void onBindItem(Object object) {
            Uri uri = ((Uri) object);
            showImage(uri);
        }

        public void showImage(@NonNull Uri uri) {
            // This is a reference comparison, so only the exact placeholderUri instance shows the
            // add tile.
            if (uri == placeholderUri) {
                imageView.setVisibility(View.GONE);
                overlayView.setVisibility(View.GONE);
                addView.setVisibility(View.VISIBLE);
            } else {
                Context context = imageView.getContext();

                // The load is skipped for a destroyed BaseActivity, yet the visibility below still
                // switches to the image.
                if (!isActivityDestroyed(context)) {
                    Glide.with(context).load(uri).into(imageView);
                }

                imageView.setVisibility(View.VISIBLE);
                overlayView.setVisibility(View.VISIBLE);
                addView.setVisibility(View.GONE);
            }
        }

    }

    public static final Uri placeholderUri = Uri.EMPTY;
    private final List items2 = new ArrayList<>();

    public ImageListAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public void setItems(List items) {
        // Copying into the owned list keeps the placeholder out of the caller's list, and null
        // gives only the add tile. Example: 3 Uris give 4 entries, while 5 or more get nothing
        // appended.
        items2.clear();
        if (null != items) {
            items2.addAll(items);
        }

        // append the placeholder entry while fewer than five items are shown
        if (items2.size() < 5) {
            items2.add(placeholderUri);
        }

        super.setItems(items2);
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same image item layout.
        return new ImageHolder(this, inflater.inflate(LayoutIds.imageItem, parent, false));
    }

}
