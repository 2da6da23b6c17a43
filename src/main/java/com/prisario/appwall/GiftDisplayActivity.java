/*
 * Opens a full-screen page for one app-wall gift, with its icon, title and details above a row of
 * other wall gifts. Every entry point ends in launch, which puts the gift and list into the Intent
 * and parks the listener in a static map under a key passed as an extra. onCreate reads these
 * back, binds the views and sends onShow. Tapping the gift or a row item marks it clicked, closes
 * the page and hands the gift to AppWallManager.showGift, while onClose reaches the listener once,
 * from finish or else onDestroy.
 */
package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.R;
import com.prisario.adv.listener.GiftDisplayListener;
import com.prisario.appwall.util.TextUtil;
import app.util.DensityUtil;
import app.util.ColorUtil;
import app.util.ViewUtils;
import app.gift.WallGiftFilter;
import appwall.AppWallManager;
import gift.GiftDao;
import image.loader.BitmapLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

public class GiftDisplayActivity extends Activity implements View.OnClickListener {
    /**
     * Holds each listener between launch and the started page, keyed by the launch time in
     * milliseconds as a string, because a listener object cannot be put in an Intent; entries
     * leave through clearListener.
     */
    private static final Map<String, GiftDisplayListener> listenerMap = new HashMap<String, GiftDisplayListener>();

    private GiftEntity gift;
    private ArrayList<GiftEntity> giftList;
    private GiftDisplayListener listener;
    private String listenerKey;

    /**
     * Starts the page only for a non-null gift; with a null gift no activity starts and a non-null
     * listener gets onDisplayResult(false) at once, and a null giftList simply adds no list extra.
     */
    public static void launch(Context context, GiftEntity gift, ArrayList<GiftEntity> giftList, GiftDisplayListener listener) {
        Intent intent = new Intent(context, GiftDisplayActivity.class);
        if (gift != null) {
            intent.putExtra("KEY_GIFT", gift);
            if (listener != null) {
                String key = String.valueOf(System.currentTimeMillis());
                listenerMap.put(key, listener);
                intent.putExtra("KEY_LISTENER", key);
            }
            if (giftList != null) {
                intent.putParcelableArrayListExtra("KEY_GIFT_LIST", giftList);
            }
            // A context that is not an Activity has no task to start into, so NEW_TASK is needed
            // there.
            if (!(context instanceof Activity))
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (listener != null) {
            listener.onDisplayResult(false);
        }
    }

    /**
     * Shows one gift with the other gifts of the wall below it.
     */
    public static void show(Context context, GiftEntity gift, GiftDisplayListener listener) {
        launch(context, gift, moreGifts(gift), listener);
    }

    /**
     * Opens the gift list: the wall's gift at the position on top, the others below; with no gift
     * nothing opens.
     */
    public static void openGiftList(Context context, int position) {
        List<GiftEntity> wall = AppWallManager.getInstance().getGiftManager().pick(new WallGiftFilter());
        if (wall != null && position < wall.size()) {
            GiftEntity gift = wall.get(position);
            launch(context, gift, moreGifts(gift), null);
        }
    }

    /**
     * Copies the wall's gifts and drops the first one equal to gift, so the shown gift does not
     * repeat below itself; e.g. wall [A, B, C] with gift B gives [A, C], and a null wall gives an
     * empty list.
     */
    private static ArrayList<GiftEntity> moreGifts(GiftEntity gift) {
        ArrayList<GiftEntity> more = new ArrayList<GiftEntity>();
        List<GiftEntity> wall = AppWallManager.getInstance().getGiftManager().pick(new WallGiftFilter());
        if (wall != null) {
            more.addAll(wall);
            more.remove(gift);
        }
        return more;
    }

    /**
     * Fills gift, giftList, listenerKey and listener from the extras and reports whether there is
     * a gift to show; a null intent leaves gift null and so returns false.
     */
    private boolean readIntent(Intent intent) {
        if (intent != null) {
            gift = intent.getParcelableExtra("KEY_GIFT");
            giftList = intent.getParcelableArrayListExtra("KEY_GIFT_LIST");
            listenerKey = intent.getStringExtra("KEY_LISTENER");
            if (listenerKey != null) {
                listener = listenerMap.get(listenerKey);
            }
        }
        return gift != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this and the fullscreen
        // flag come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        if (!readIntent(getIntent())) {
            // Failure is reported and the listener cleared before finish, so the finish override
            // does not also send onClose.
            if (listener != null) {
                listener.onDisplayResult(false);
                clearListener();
            }
            finish();
            return;
        }
        setContentView(R.layout.activity_gift_display);
        bindGiftDetails();
        initButtons();
        bindGiftList();
        // onShow is sent only after the details, buttons and row are all bound.
        if (listener != null)
            listener.onShow();
    }

    private void bindGiftDetails() {
        ImageView icon = (ImageView) findViewById(R.id.gift_display_icon);
        TextView title = (TextView) findViewById(R.id.gift_display_title);
        TextView des = (TextView) findViewById(R.id.gift_display_des);
        title.setText(gift.getTitle());
        des.setText(TextUtil.resolveText(this, gift.getDetails()));
        BitmapLoader.display(icon, gift.getIconPath());

        icon.setOnClickListener(this);
        title.setOnClickListener(this);
        des.setOnClickListener(this);
        findViewById(R.id.appwall_details_group).setOnClickListener(this);
    }

    private void initButtons() {
        TextView download = (TextView) findViewById(R.id.gift_display_download);
        ViewUtils.setBackground(download, ColorUtil.createSelector(
                getResources().getColor(R.color.appwall_color_blue),
                872415231,
                DensityUtil.dpToPx(this, 100.0F)));
        download.setOnClickListener(this);
        // The Google icon is a square sized to the button's text height plus the pixel value of
        // 4sp, so it scales with the text.
        int size = (int) download.getTextSize() + DensityUtil.spToPx(this, 4);
        Drawable google = getResources().getDrawable(R.drawable.gift_display_google);
        google.setBounds(0, 0, size, size);
        download.setCompoundDrawables(google, null, null, null);

        TextView close = (TextView) findViewById(R.id.gift_display_close);
        close.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        close.setOnClickListener(this);
    }

    /**
     * Fills the layout's fixed child slots in order; slots past the end of giftList become
     * INVISIBLE, keeping their space, and gifts past the slot count are not shown. E.g. 3 slots
     * and 2 gifts: slots 0 and 1 are bound, slot 2 is hidden.
     */
    private void bindGiftList() {
        ViewGroup root = (ViewGroup) findViewById(R.id.gift_display_gift);
        int count1 = giftList.size();
        int count2 = root.getChildCount();
        for (int i = 0; i < count2; i++) {
            if (i >= count1) {
                View view = root.getChildAt(i);
                view.setVisibility(View.INVISIBLE);
            } else {
                bindGiftItem(giftList.get(i), root.getChildAt(i));
            }
        }
    }

    private void bindGiftItem(GiftEntity gift, View view) {
        ImageView icon = (ImageView) view.findViewById(R.id.adv_gift_icon);
        TextView title = (TextView) view.findViewById(R.id.adv_gift_title);

        title.setText(gift.getTitle());
        BitmapLoader.display(icon, gift.getIconPath());

        // The tag is how the fallback branch of onClick learns which gift a row item stands for.
        view.setTag(gift);
        view.setOnClickListener(this);
    }

    @Override
    public void finish() {
        // onClose goes out on finish and the listener is then cleared, so onDestroy does not send
        // it a second time.
        super.finish();
        if (listener != null) {
            listener.onClose();
            clearListener();
        }
    }

    @Override
    public void onClick(View v) {
        // Close only finishes; the main gift's views open the main gift, and any other view
        // reaching here is a row item read through its tag. finish runs before showGift, so
        // onClose comes before the gift is shown.
        if (v.getId() == R.id.gift_display_close) {
            finish();
        } else if (v.getId() == R.id.gift_display_download
                || v.getId() == R.id.gift_display_icon
                || v.getId() == R.id.gift_display_title
                || v.getId() == R.id.gift_display_des
                || v.getId() == R.id.appwall_details_group
                ) {
            markClicked(gift);
            finish();
            AppWallManager.getInstance().showGift(gift);
        } else {
            GiftEntity gift = (GiftEntity) v.getTag();
            markClicked(gift);
            finish();
            AppWallManager.getInstance().showGift(gift);
        }
    }

    /**
     * Sets the flag on the manager's own list entry that equals gift, not on the object passed in;
     * nothing happens when gift or the manager is null or no entry matches.
     */
    private void markClicked(GiftEntity gift) {
        GiftDao appWall = AppWallManager.getInstance().getGiftManager();
        if (gift == null || appWall == null) return;
        for (GiftEntity g : appWall.getGiftList()) {
            if (g.equals(gift)) {
                g.setClicked(1);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Covers a destroy that did not pass through the finish override; if finish already
        // cleared the listener, nothing is sent.
        if (listener != null) {
            listener.onClose();
            clearListener();
        }
        super.onDestroy();
    }

    /**
     * Drops the map entry as well as the field, so the static map no longer references this page's
     * listener.
     */
    private void clearListener() {
        if (listenerKey != null)
            listenerMap.remove(listenerKey);
        listener = null;
    }
}
