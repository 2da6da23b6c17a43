/*
 * Wraps every text-selection ActionMode callback this WebView starts, so exceptions thrown inside
 * it are logged instead of propagating. It also widens canGoBack. All four startActionMode
 * overloads pass the incoming callback through wrapCallback before handing it to the superclass,
 * so the platform only ever sees an ActionCallbackWrapper. canGoBack compares the current URL with
 * the first history entry when the platform reports no back step.
 */
package com.lb.library.web;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import app.util.Logger;
import app.util.ObjectUtil;

/**
 * WebView，包装了文本选中ActionMode的回调以捕获其中的异常，修改了canGoBack的判断方式
 */
public class CustomWebView extends WebView {

    /**
     * Returns the given context unchanged; the constructor passes its context through here before
     * calling WebView's constructor.
     */
    public static Context asContext(Context baseContext) {
        return baseContext;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(wrapCallback(callback));
    }

    @Override
    public ActionMode startActionModeForChild(View view, ActionMode.Callback callback) {
        return super.startActionModeForChild(view, wrapCallback(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(wrapCallback(callback), type);
    }

    @Override
    public ActionMode startActionModeForChild(View view, ActionMode.Callback callback, int type) {
        return super.startActionModeForChild(view, wrapCallback(callback), type);
    }

    private ActionMode.Callback wrapCallback(ActionMode.Callback callback) {
        // A plain ActionMode.Callback is first adapted to a Callback2 using the default content
        // rect; a null callback makes every wrapper method fall back to its default.
        if (callback == null || callback instanceof ActionMode.Callback2) {
            return new ActionCallbackWrapper((ActionMode.Callback2) callback);
        }
        final ActionMode.Callback plain = callback;
        return new ActionCallbackWrapper(new ActionMode.Callback2() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return plain.onCreateActionMode(mode, menu);
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return plain.onPrepareActionMode(mode, menu);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return plain.onActionItemClicked(mode, item);
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                plain.onDestroyActionMode(mode);
            }
        });
    }

    /**
     * Forwards each method to the wrapped Callback2 and catches any Exception, logging it under
     * one tag; when the callback is null or throws, a fixed default result is used instead.
     */
    private class ActionCallbackWrapper extends ActionMode.Callback2 {
        private final ActionMode.Callback2 callback;

        ActionCallbackWrapper(ActionMode.Callback2 callback) {
            this.callback = callback;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            if (callback != null) {
                try {
                    return callback.onCreateActionMode(mode, menu);
                } catch (Exception e) {
                    Logger.log("CustomActionCallBack", e);
                }
            }
            // Defaulting to true lets the action mode still be created when the wrapped callback
            // is missing or failed.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            if (callback != null) {
                try {
                    return callback.onPrepareActionMode(mode, menu);
                } catch (Exception e) {
                    Logger.log("CustomActionCallBack", e);
                }
            }
            // Defaulting to false reports that the menu was not changed.
            return false;
        }


        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (callback != null) {
                try {
                    return callback.onActionItemClicked(mode, item);
                } catch (Exception e) {
                    Logger.log("CustomActionCallBack", e);
                }
            }
            // Defaulting to true marks the click as handled.
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            if (callback != null) {
                try {
                    callback.onDestroyActionMode(mode);
                } catch (Exception e) {
                    Logger.log("CustomActionCallBack", e);
                }
            }
        }

        /**
         * When the callback is null or throws, outRect is left as the caller passed it in, or as
         * the failed call left it.
         */
        @Override
        public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
            if (callback != null) {
                try {
                    callback.onGetContentRect(mode, view, outRect);
                } catch (Exception e) {
                    Logger.log("CustomActionCallBack", e);
                }
            }
        }
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(asContext(context), attrs);
    }

    /**
     * Only a false answer from the platform is reconsidered. For example, if the list's first item
     * is page A while getUrl() returns B, the result is true. If ObjectUtil.equals finds them
     * equal, or the list is null or empty, the result stays false.
     */
    @Override
    public boolean canGoBack() {
        boolean canGoBack = super.canGoBack();
        if (!canGoBack) {
            WebBackForwardList list = copyBackForwardList();
            if (list != null && list.getSize() > 0) {
                WebHistoryItem item = list.getItemAtIndex(0);
                if (item != null) {
                    return !ObjectUtil.equals(getUrl(), item.getUrl());
                }
            }
        }
        return canGoBack;
    }
}
