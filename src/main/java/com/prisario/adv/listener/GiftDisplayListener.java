package com.prisario.adv.listener;

/**
 * Told what became of a GiftDisplayActivity launch: whether it could show at all, when it shows,
 * and when it closes.
 */
public interface GiftDisplayListener {

    void onDisplayResult(boolean shown);

    void onShow();

    void onClose();
}
