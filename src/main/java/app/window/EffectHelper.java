/*
 * Keeps an ordered in-memory list of equalizer effects and a separate current effect, and keeps
 * both in step with the database. Each change method copies its argument and does the database
 * work on the IO executor. It then posts to the main handler, which updates the list, posts the
 * list event, and calls switchTo or sendState with a flag. switchTo and setBandValue also write
 * the selected kind and the band values to PlaybackState and EffectPrefs. The list stays empty
 * until initialize has loaded it through applyQueryResult, and the navigation and lookup methods
 * act on that loaded list.
 */
package app.window;

import android.util.Log;

import com.prisario.equalizer.entity.Effect;

import app.eventbus.MainThreadBus;
import app.equalizer.EffectDBManager;
import app.task.DelayedTaskHandler;
import app.task.ThreadPools;
import app.track.FlagSet;
import app.util.ActionChain;
import app.util.ActivityTracker;
import app.util.Logger;
import app.util.MainHandler;
import app.util.ObjectUtil;

import app.effect.EffectPrefs;

import app.visualizer.EffectEvent;
import app.visualizer.EffectListRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EffectHelper {

    /**
     * Index 0 is treated specially: setBandValue writes band edits into it, and saveAll keeps it
     * at the front while the rest are reordered.
     */
    final List effects = new ArrayList();

    /**
     * A single instance whose contents are overwritten with copyFrom, so the reference from
     * getCurrent stays the same object across switches.
     */
    final Effect current = new Effect();

    public EffectHelper() {
        // The name stays empty until initialize or switchTo copies a real effect into this
        // instance.
        current.setName("");
    }

    /**
     * Posts an EffectEvent with the three flags and the reason code, then asks PlayerManager to
     * refresh the effect on every change.
     */
    private void broadcastChange(Effect effect, boolean b2, boolean b3, boolean b4, int a2) {
        MainThreadBus.getInstance().post(EffectEvent.of(effect, b2, b3, b4, a2));
        PlayerManager.getInstance().refreshEffect();
    }

    /**
     * The live list is posted, not a snapshot, so receivers see later edits to it.
     */
    final void notifyEffectsChanged(List list) {
        MainThreadBus.getInstance().post(new EffectListRequest(list));
    }

    /**
     * The flags sent by the methods here are 1 after load, 2 after add, 4 after remove, 8 after
     * rename, 16 after reorder and 32 for other switches.
     */
    final void sendState(FlagSet flagSet) {
        PlayerManager.getInstance().applyFlags(flagSet);
    }

    public void addEffect(Effect effect) {
        if (Logger.debug) {
            Log.e("BEffectHelper", "addEffect:" + effect.getName());
        }
        // The copy is marked non-preset before it is inserted, and this same object is later
        // appended to the list and selected.
        final Effect copy = effect.copy();
        copy.setPreset(false);

        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                EffectDBManager.getInstance().insert(copy);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        effects.add(copy);
                        notifyEffectsChanged(effects);
                        // Reason code 1 makes switchTo send flag 2.
                        switchTo(copy, 1);
                    }
                });
            }
        });
    }

    /**
     * Returns the first effect in list order that is not user-defined and has the same bands as
     * the argument, or null when none matches.
     */
    public Effect findSimilar(Effect effect) {
        Effect result = null;

        for (Iterator iterator = effects.iterator(); iterator.hasNext(); ) {
            Effect tmp = (Effect) iterator.next();
            if (!tmp.isUserDefined() && tmp.hasSameBands(effect)) {
                result = tmp;
                break;
            }
        }
        return result;
    }

    public List getEffects() {
        // Returns a snapshot, so callers can iterate without seeing later main-thread edits.
        return new ArrayList(effects);
    }

    public Effect getCurrent() {
        return current;
    }

    /**
     * Compares the given name with each effect's display name, resolved through the application
     * context rather than taken from getName; returns true on the first match.
     */
    public boolean containsName(String effectName) {
        boolean result = false;

        for (Iterator iterator = effects.iterator(); iterator.hasNext(); ) {
            Effect effect = (Effect) iterator.next();
            if (ObjectUtil.isEqual(effectName,
                    effect.getDisplayName(ActivityTracker.getInstance().getApplication()))) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void moveToNext() {
        if (Logger.debug) {
            Log.e("BEffectHelper", "moveToNext");
        }

        int index;
        if (!effects.isEmpty()) {
            // indexOf relies on Effect.equals, because current is a separate object. For example,
            // size 3 with current at 2 gives 3, which wraps to 0. If current is absent, -1 gives
            // 0.
            index = (1 + effects.indexOf(current));
            if (index > (effects.size() - 1))
                index = 0;

            // Reason code 0 makes switchTo send flag 32.
            switchTo((Effect) effects.get(index), 0);
        }
    }

    public void moveToPrevious() {
        if (Logger.debug) {
            Log.e("BEffectHelper", "moveToPrevious");
        }
        int index;

        if (!effects.isEmpty()) {
            // For example, current at 0 gives -1, which wraps to the last index. If current is
            // absent, indexOf gives -1, so the result is -2, which also wraps to the last index.
            index = effects.indexOf(current) - 1;
            if (index < 0) {
                index = effects.size() - 1;
            }
            switchTo((Effect) effects.get(index), 0);
        }
    }

    /**
     * Loads the effects of the stored type off the main thread. It picks the one to select in this
     * order: the pending index (type 0 only), then the saved kind, then the fixed fallback. The
     * result is applied on the main thread.
     */
    public void initialize() {
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Effect effect0 = null;
                int presetType = EffectPrefs.getEffectType();
                final ArrayList list = EffectDBManager.getInstance().listEffects(presetType);

                // With no stored effects for the type, the process exits instead of continuing
                // with nothing to select.
                if (list.isEmpty()) {
                    System.exit(0);
                    return;
                }

                Effect effect;
                Effect effect1;

                // Only effect type 0 consults the pending index; other types go straight to the
                // saved-kind lookup.
                int effectType = 0;
                if (presetType == effectType) {
                    int index = PlaybackState.getPendingIndex();
                    // A pending index selects the effect once, then is cleared
                    if (index >= 0 && index < list.size()) {
                        Effect tmp = (Effect) list.get(index);
                        effect0 = tmp;
                        PlaybackState.setPendingIndex(-1);
                        PlaybackState.saveSelectedKind(presetType, effect0.getKind());
                    }
                    effect = effect0;
                } else {
                    effect = null;
                }

                if (effect == null) {
                    // The first effect whose kind equals the kind saved for this type wins.
                    int kind = PlaybackState.getSelectedKind(presetType);
                    for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                        effect1 = (Effect) iterator.next();
                        if (effect1.getKind() == kind) {
                            effect = effect1;
                            break;
                        }
                    }
                }

                effect1 = effect;
                if (effect1 == null) {
                    // The fallback reads index 1, or index 0 when the list holds one effect.
                    effect1 = (Effect) list.get(list.size() > 1 ? 1 : 0);
                    // Saving the fallback's kind lets the next initialize find it in the
                    // saved-kind lookup.
                    PlaybackState.saveSelectedKind(presetType, effect1.getKind());
                }

                final Effect tmp = effect1;
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // applyQueryResult runs on the main thread, so the list and current change
                        // there.
                        applyQueryResult(list, tmp);
                    }
                });
            }
        });
    }

    /**
     * Deletes through delete2, then removes the matching entry. The removal works on a copy, so it
     * depends on Effect.equals to find the list entry.
     */
    public void removeEffect(Effect effect) {
        if (Logger.debug) {
            Log.e("BEffectHelper", "removeEffect:" + effect.getName());
        }

        final Effect tmp = effect.copy();

        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                EffectDBManager.getInstance().delete2(tmp);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        effects.remove(tmp);
                        notifyEffectsChanged(effects);

                        if (ObjectUtil.isEqual(current, tmp)) {
                            // When the removed effect was current, selection falls to index 1,
                            // or to index 0 when only one entry remains.
                            if (effects.size() > 1) {
                                switchTo((Effect) effects.get(1), 3);
                            } else if (!effects.isEmpty()) {
                                switchTo((Effect) effects.get(0), 3);
                            } else {
                                sendState(FlagSet.create().setFlag(4));
                            }
                        } else {
                            // Removing an effect that is not current still sends flag 4, so the
                            // player learns of the list change.
                            sendState(FlagSet.create().setFlag(4));
                        }
                    }
                });
            }
        });
    }

    /**
     * Updates the database row, then copies the renamed data into every list entry that shares its
     * kind.
     */
    public void renameEffect(Effect effect) {
        if (Logger.debug) {
            Log.e("BEffectHelper", "renameEffect:" + effect.getName());
        }

        final Effect tmp = effect.copy();

        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                EffectDBManager.getInstance().update(tmp);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        for (Iterator iterator = effects.iterator(); iterator.hasNext(); ) {
                            Effect effect = (Effect) iterator.next();
                            if (effect.getKind() == tmp.getKind()) {
                                effect.copyFrom(tmp);
                            }
                        }
                        notifyEffectsChanged(effects);

                        if (ObjectUtil.isEqual(current, tmp)) {
                            // Reason code 2 makes switchTo send flag 8 and reapplies the renamed
                            // data to current.
                            switchTo(tmp, 2);
                        } else {
                            sendState(FlagSet.create().setFlag(8));
                        }
                    }
                });
            }
        });
    }

    /**
     * Updates current and the band preference at once and mirrors the change into list entry 0.
     * Only that entry is written to the database, after a delay.
     */
    public void setBandValue(int band, int value) {
        if (Logger.debug) {
            Log.e("BEffectHelper", "setBandValue:band" + band + " value:" + value);
        }
        current.setBand(band, value);

        EffectPrefs.saveBand(band, value);

        if (!effects.isEmpty()) {

            final Effect tmp = (Effect) effects.get(0);
            tmp.setBand(band, value);

            // The database write is deferred by 1000 ms through DelayedTaskHandler under a fixed
            // key, then runs on the IO executor.
            DelayedTaskHandler.schedule("EqualizerSaver", new Runnable() {
                private static void saveEffect(Effect effect) {
                    EffectDBManager.getInstance().update(effect);
                }

                @Override
                public void run() {
                    ThreadPools.getIoExecutor().execute(() -> saveEffect(tmp));
                }
            }, 1000L);
        }
    }

    /**
     * Copies the effect into current, saves its kind under the effect's type, saves its bands and
     * broadcasts. The reason code then maps to a flag: 1 to 2, 3 to 4, 2 to 8, 4 to none, and any
     * other value to 32. For example, moveToNext passes 0, which sends 32.
     */
    public void switchTo(Effect effect, int type) {
        current.copyFrom(effect);

        PlaybackState.saveSelectedKind(effect.getType(), current.getKind());

        EffectPrefs.saveBands(current.getBands());

        broadcastChange(current, true, true, false, type);

        if (type == 1) {
            sendState(FlagSet.create().setFlag(2));
        } else if (type == 3) {
            sendState(FlagSet.create().setFlag(4));
        } else if (type == 2) {
            sendState(FlagSet.create().setFlag(8));
        } else if (type != 4) {
            sendState(FlagSet.create().setFlag(32));
        }
    }

    /**
     * Replaces the whole list and copies the chosen effect into current. Unlike switchTo, it saves
     * no kind, since initialize already did. It sends flag 1 after the list and change events.
     */
    public void applyQueryResult(List list, Effect effect) {
        if (Logger.debug) {
            Log.e("BEffectHelper", "queryAll:" + ActionChain.describe(list));
        }

        effects.clear();
        effects.addAll(list);
        current.copyFrom(effect);

        EffectPrefs.saveBands(effect.getBands());

        notifyEffectsChanged(effects);

        broadcastChange(current, true, true, false, 0);

        sendState(FlagSet.create().setFlag(1));

    }

    /**
     * The rebuilt list is effects[0] followed by sortedEffects, so the first entry keeps its
     * place. effects must be non-empty when the main-thread step runs, or get(0) throws.
     */
    public void saveAll(List sortedEffects) {
        // Waits 50 ms through DelayedTaskHandler under a fixed key before the database sort-order
        // update runs on the IO executor.
        DelayedTaskHandler.schedule("EffectSaver", new Runnable() {
            @Override
            public void run() {
                ThreadPools.getIoExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        EffectDBManager.getInstance().updateSortOrder(sortedEffects);
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                List merged = new ArrayList(effects.size());
                                merged.addAll(sortedEffects);
                                merged.add(0, effects.get(0));
                                effects.clear();
                                effects.addAll(merged);

                                notifyEffectsChanged(effects);
                                // The second broadcast flag is false here, unlike the other change
                                // broadcasts.
                                broadcastChange(current, true, false, false, 0);
                                sendState(FlagSet.create().setFlag(16));
                            }
                        });
                    }
                });

            }
        }, 50L);
    }
}
