/*
 * Rotates a carousel slot through gifts. select reuses the current gift while it remains usable.
 * Otherwise it asks collectEligible for uninstalled, carousel-enabled gifts, with the priority
 * slot first, and steps one past the current gift, wrapping at the end. A package-name pattern can
 * filter the candidates. current and skipped carry state between calls, so one instance must be
 * kept for the rotation to advance.
 */
package app.gift;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

import config.GiftPreferences;
import giftutil.GiftUtils;
import app.util.ActionChain;
import app.util.ObjectUtil;

/**
 * 轮播礼品选择器，在符合条件的礼品中依次轮换选择
 */
public class CarouselGiftPicker extends GiftPicker {
    private final String pattern;
    private final boolean ignoreRules;
    /**
     * Set when the priority gift passes isEligible but has carousel off. Once that gift is enabled
     * again, current is cleared, which restarts the rotation at that gift because it sits at index
     * 0 of the result.
     */
    private boolean skipped;

    private GiftEntity current;
    /**
     * While false, select keeps returning current as long as it is eligible and still in the list;
     * while true, each call advances the rotation.
     */
    private boolean keepCurrent;

    public CarouselGiftPicker(String pattern, boolean ignoreRules) {
        this.pattern = pattern;
        this.ignoreRules = ignoreRules;
    }

    private boolean isEligible(GiftEntity entity) {
        return !entity.isInstalled() && (ignoreRules || GiftUtils.isAvailable(entity));
    }

    @Override
    protected List collectEligible(List list, int priority, int maxCandidates) {
        // A package pattern or a negative limit replaces the cap with 1000.
        if (pattern != null || maxCandidates < 0) {
            maxCandidates = 1000;
        }

        List eligible = new ArrayList();
        // 优先检查指定位置的礼品是否符合条件
        if (!ActionChain.isOutOfRange(list, priority)) {
            GiftEntity entity = (GiftEntity) list.get(priority);
            if (isEligible(entity)) {
                if (entity.isCarouselEnabled()) {
                    eligible.add(entity);
                    if (skipped) {
                        skipped = false;
                        current = null;
                    }
                } else {
                    skipped = true;
                }
            }
        }

        for (Object object : list) {
            GiftEntity entity = (GiftEntity) object;
            if (entity.getIndex() == priority) {
                continue;
            }

            // 检查是否符合条件，若不符合则跳过
            if (!isEligible(entity)) {
                continue;
            }

            if (entity.isCarouselEnabled()) {
                eligible.add(entity);
                // The priority gift counts toward the cap; with a pattern set the cap is 1000, so
                // this return bypasses the filter below only after 1000 candidates.
                if (eligible.size() >= maxCandidates) {
                    return eligible;
                }
            }

        }

        // 进行包名过滤
        if (pattern != null && !eligible.isEmpty()) {
            ActionChain.filter(eligible, new PrefixSuffixFilter(pattern));
        }
        return eligible;
    }


    @Override
    public Result select(List list) {
        if (!keepCurrent && current != null && isEligible(current) && list.contains(current)) {
            return new Result(current, false);
        }

        GiftEntity entity = null;
        int index = GiftPreferences.getLimit("carousel");
        // A carousel limit of 0 leaves entity null, so current is cleared and the Result carries
        // null.
        if (index != 0) {
            List eligible = collectEligible(list, GiftPreferences.getStartIndex("carousel"), GiftPreferences.getMaxCount("carousel"));
            if (!eligible.isEmpty()) {
                // indexOf gives -1 when current has dropped out, so the pick is 0; with [A, B, C],
                // current B yields C and current C yields (2+1)%3 = 0, which is A.
                int next = current != null ? (eligible.indexOf(current) + 1) % eligible.size() : 0;
                entity = (GiftEntity) eligible.get(next);
            }

        }
        boolean changed = !ObjectUtil.equals(entity, current);
        current = entity;
        return new Result(current, changed);
    }

    public GiftEntity getCurrent() {
        return current;
    }

    public void setKeepCurrent(boolean keepCurrent) {
        this.keepCurrent = keepCurrent;
    }

    public static class Result {
        GiftEntity entity;
        boolean changed;

        public Result(GiftEntity entity, boolean changed) {
            this.entity = entity;
            this.changed = changed;
        }

        public GiftEntity getEntity() {
            return entity;
        }

        public boolean isChanged() {
            return changed;
        }
    }

    private static class PrefixSuffixFilter implements ActionChain.ActionStep {
        private final String pattern;
        private final int mode; // 0: 精确匹配  1：前缀  2：后缀  3:包含

        /**
         * A leading and a trailing % together mean contains, only a leading one means suffix, only
         * a trailing one means prefix, and none means exact; for example "%abc" becomes a suffix
         * test on abc.
         */
        public PrefixSuffixFilter(String pattern) {
            boolean prefix = pattern.startsWith("%");
            boolean suffix = pattern.endsWith("%");

            // 包含
            if (prefix && suffix) {
                mode = 3;
                pattern = pattern.substring(1, pattern.length() - 1);
            }

            // 后缀
            else if (prefix) {
                mode = 2;
                pattern = pattern.substring(1);
            }
            // 前缀
            else if (suffix) {
                mode = 1;
                pattern = pattern.substring(0, pattern.length() - 1);
            }
            // 精准匹配
            else {
                mode = 0;
            }

            this.pattern = pattern;
        }

        @Override
        public boolean apply(Object object) {
            return matches((GiftEntity) object);
        }

        /**
         * Returns the negated match, so true means the package name does not fit the pattern; a
         * gift without a package name always yields true.
         */
        public boolean matches(GiftEntity entity) {
            if (entity.getPackageName() == null) {
                return true;
            }
            switch (mode) {
                case 0:
                    return !entity.getPackageName().equals(pattern);
                case 1:
                    return !entity.getPackageName().startsWith(pattern);
                case 2:
                    return !entity.getPackageName().endsWith(pattern);
                case 3:
                    return !entity.getPackageName().contains(pattern);
                default:
                    return true;
            }
        }
    }


}
