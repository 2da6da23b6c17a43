/*
 * Estimates whether the system notification background is dark from the colour of the notification
 * title text. The title view is reached either by inflating the notification's layout or by
 * applying its RemoteViews with a known title. It is then looked up by the platform title id or,
 * failing that, found by walking the view tree. Any exception is printed and yields 0.
 */
package app.window;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

public abstract class TitleColorUtil {

    private static int titleColor;

    // Resolves the text colour of the system notification title.
    private static int resolveTitleColor(Context context) {
        if (context instanceof AppCompatActivity) {
            // An AppCompatActivity inflates the notification layout directly; any other context
            // applies the RemoteViews into a temporary FrameLayout.
            return titleColorFromLayout(context);
        } else {
            return titleColorFromDummy(context);
        }
    }

    private static int titleColorFromLayout(Context context) {
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            int layoutId = builder.build().contentView.getLayoutId();
            ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
            TextView mTitleTextView = view.findViewById(android.R.id.title);
            if (mTitleTextView == null) {
                final List<TextView> textViews = new ArrayList<>();
                forEachView(view, new ViewVisitor() {
                    @Override
                    public void visit(View v) {
                        if (v instanceof TextView) {
                            textViews.add((TextView) v);
                        }
                    }
                });

                // The largest text is taken as the title.
                float max = Integer.MIN_VALUE;
                int index = 0;
                int len = textViews.size();
                for (int i = 0; i < len; i++) {
                    TextView item = textViews.get(i);
                    float size = item.getTextSize();
                    if (size > max) {
                        index = i;
                        max = size;
                    }
                }
                // If no TextView was found the list is empty, get(0) throws, and the catch returns
                // 0.
                return textViews.get(index).getCurrentTextColor();
            } else {
                return mTitleTextView.getCurrentTextColor();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return 0;
    }

    private static int titleColorFromDummy(Context context) {
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // A fixed title text lets the tree walk recognise the title view by its content when
            // it lacks the platform title id.
            builder.setContentTitle("DUMMY_TITLE");
            ViewGroup view = (ViewGroup) builder.build().contentView.apply(context, new FrameLayout(context));
            TextView mTitleTextView = (TextView) view.findViewById(android.R.id.title);
            if (mTitleTextView == null) {
                forEachView(view, new ViewVisitor() {
                    @Override
                    public void visit(View v) {
                        if (v instanceof TextView) {
                            TextView item = (TextView) v;
                            if ("DUMMY_TITLE".equals(item.getText().toString())) {
                                // titleColor is static so the anonymous visitor can write it; when
                                // no view matches, the value left by an earlier call, or 0, is
                                // returned.
                                titleColor = item.getCurrentTextColor();
                            }
                        }
                    }
                });

                return titleColor;
            } else {
                return mTitleTextView.getCurrentTextColor();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return 0;

    }

    private static boolean isColorSimilar(int color1, int color2) {
        // Alpha is forced to opaque so only RGB counts. Black against white gives a distance of
        // about 441.7, not similar; black against 0x606060 gives about 166.3, similar.
        int a = color1 | 0xff000000;
        int b = color2 | 0xff000000;
        int red1 = Color.red(a);
        int green1 = Color.green(a);
        int blue1 = Color.blue(a);
        int red2 = Color.red(b);
        int green2 = Color.green(b);
        int blue2 = Color.blue(b);
        double distance = Math.sqrt(Math.pow(red1 - red2, 2) + Math.pow(green1 - green2, 2) + Math.pow(blue1 - blue2, 2));
        return distance < 180.0;
    }

    public static boolean isDarkBackground(Context context) {
        final int black = 0xff000000;
        int color = resolveTitleColor(context);
        // Title text unlike black implies light text on a dark background; a failed lookup returns
        // 0, which is black, so it yields false.
        return !isColorSimilar(black, color);
    }

    private interface ViewVisitor {
        void visit(View child);
    }

    /**
     * Visits the view itself before its children, depth first, and stops at a null view or
     * visitor.
     */
    private static void forEachView(View view, ViewVisitor visitor) {
        if (view == null || visitor == null) {
            return;
        }
        visitor.visit(view);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View next = viewGroup.getChildAt(i);
                forEachView(next, visitor);
            }
        }
    }
}
