/*
 * Keeps the current edge-lighting gradient colors and sends changes to registered listeners on the
 * main thread. The enabled flag, read from settings, picks the source. When it is true, the colors
 * come from a preset palette found by id in four preset tables. When it is false, they are the
 * brightness values of every stored edge entity. Lookups and database writes run through the
 * executor, and results are posted to the main handler. There the colors field, the edge window
 * and the listeners are updated in that order. Each preset row holds its id at index 0, followed
 * by its color values.
 */
package edge;

import app.ui.SettingsManager;
import app.task.ThreadPools;

import app.database.EdgeDbManager;
import app.database.ExecutorUtils;
import app.model.IdValues;
import app.util.MainHandler;
import theme.PresetTable;

import com.zenlelor.library.entity.EdgeEntity;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class EdgeColorManager {
    /**
     * True means colors come from the selected preset and false means from stored entities; it is
     * re-read from settings only in the constructor and in refresh().
     */
    private boolean enabled;
    /**
     * Volatile so that double-checked locking in getInstance() never hands out a half-built
     * instance.
     */
    private static volatile EdgeColorManager instance;
    /**
     * Last gradient delivered, whose final element repeats the first; it stays null until the
     * first reload posts its result.
     */
    private int[] colors;
    /**
     * Holds EdgeListener objects; the dispatch and notify methods iterate it only on the main
     * thread, while add and remove switch no thread themselves.
     */
    private final List listeners = new LinkedList<>();


    /**
     * reloadColors() only queues work, so getColors() can still return null right after
     * construction.
     */
    public EdgeColorManager() {
        this.enabled = SettingsManager.getInstance().isUsePresetEdge();
        reloadColors();
    }

    public static EdgeColorManager getInstance() {
        if (instance == null) {
            synchronized (EdgeColorManager.class) {
                if (instance == null) {
                    instance = new EdgeColorManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns evenly spaced stop positions in [0, 1] for 3, 4 or 5 colors, for example n=4 gives
     * 0, 0.33, 0.67, 1; any other count, including 6 or more, gets the two stops {0, 1}.
     */
    public static float[] getGradientStops(int n) {
        if (n == 3) {
            return new float[]{0.0f, 0.5f, 1.0f};
        }
        if (n == 4) {
            return new float[]{0.0f, 0.33f, 0.67f, 1.0f};
        }
        if (n == 5) {
            return new float[]{0.0f, 0.25f, 0.5f, 0.75f, 1.0f};
        }
        return new float[]{0.0f, 1.0f};
    }

    /**
     * Turns each row into an IdValues whose id is row[0] and whose values are the rest, so the row
     * {7, a, b, c} becomes id 7 with values {a, b, c}.
     */
    private IdValues[] buildPresets(int[][] paletteGroup) {
        IdValues[] presets = new IdValues[paletteGroup.length];
        for (int i = 0; i < paletteGroup.length; i++) {
            int[] palette = paletteGroup[i];
            presets[i] = new IdValues(palette[0], Arrays.copyOfRange(palette, 1, palette.length));
        }
        return presets;
    }

    /**
     * Called off the main thread, it reposts itself to the main handler, so onColorsChanged always
     * runs on the main thread; the notify methods below use the same pattern.
     */
    private void dispatchColors(int[] c) {
        if (ThreadPools.isMainThread()) {
            for (EdgeListener listener : (List<EdgeListener>) this.listeners) {
                listener.onColorsChanged(c);

            }
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    dispatchColors(c);
                }
            });
        }
    }

    private void reloadColors() {
        // The branch is chosen from enabled at call time, so a change to the flag made later does
        // not affect a reload already queued.
        ExecutorUtils.execute(this.enabled ? new Runnable() {
            @Override
            public void run() {
                // An id that no preset table holds makes getColorsById return null, and the early
                // return then leaves the colors, window and listeners unchanged.
                int presetId = SettingsManager.getInstance().getPresetEdgePosition();
                int[] colors = getColorsById(presetId);
                if (colors == null) {
                    return;
                }
                // repeat the first color at the end so the gradient closes its loop
                int[] c = new int[colors.length + 1];
                System.arraycopy(colors, 0, c, 0, colors.length);
                c[c.length - 1] = colors[0];
                // The field, the window and the listeners are updated together on the main thread,
                // so getColors() there matches what listeners just received.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The qualified this is needed because the local colors array shadows the
                        // field.
                        EdgeColorManager.this.colors = c;
                        EdgeWindow.getInstance().setColors(c);
                        dispatchColors(c);
                    }
                });
            }
        } : new Runnable() {
            @Override
            public void run() {
                List<EdgeEntity> list = EdgeDbManager.getInstance().queryAll();
                // An empty table leaves the current colors and listeners untouched.
                if (list.isEmpty()) {
                    return;
                }
                // For stored brightness values 10, 20 and 30, the array becomes {10, 20, 30, 10}.
                int[] c = new int[list.size() + 1];
                for (int i = 0; i < list.size(); i++) {
                    c[i] = list.get(i).getBrightness();
                }
                // The list holds at least one stored entity here, so list.get(0) is safe.
                c[c.length - 1] = list.get(0).getBrightness();
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        colors = c;
                        EdgeWindow.getInstance().setColors(c);
                        dispatchColors(c);
                    }
                });
            }
        });
    }

    /**
     * Inserts the entity through the executor, then on the main thread reloads colors and sends
     * onRefresh; notifyRefresh does not wait for the reloaded colors to arrive.
     */
    public void addItem(EdgeEntity entity) {
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                EdgeDbManager.getInstance().insert(entity);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        reloadColors();
                        notifyRefresh();
                    }
                });
            }
        });
    }

    /**
     * Duplicates by equals are ignored, so a listener is called once per event even if it is added
     * twice.
     */
    public void addListener(EdgeListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * Same flow as addItem, but it deletes the entity before reloading and refreshing.
     */
    public void removeItem(EdgeEntity entity) {
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                EdgeDbManager.getInstance().delete(entity);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        reloadColors();
                        notifyRefresh();
                    }
                });
            }
        });
    }

    /**
     * Categories 0, 1 and 2 map to the first three tables; any other value, including a negative
     * one, falls through to the fourth.
     */
    public IdValues[] getPresets(int category) {
        if (category == 0) {
            return buildPresets(PresetTable.colorSetOne);
        }
        if (category == 1) {
            return buildPresets(PresetTable.colorSetTwo);
        }
        if (category == 2) {
            return buildPresets(PresetTable.colorSetThree);
        }
        return buildPresets(PresetTable.colorSetFour);
    }

    /**
     * Searches the four tables in order, and the first row whose id matches wins; it returns a
     * fresh array without the id, or null when no table has the id.
     */
    public int[] getColorsById(int id) {
        for (int[] palette : PresetTable.colorSetOne) {
            if (palette[0] == id) {
                return Arrays.copyOfRange(palette, 1, palette.length);
            }
        }
        for (int[] palette : PresetTable.colorSetTwo) {
            if (palette[0] == id) {
                return Arrays.copyOfRange(palette, 1, palette.length);
            }
        }
        for (int[] palette : PresetTable.colorSetThree) {
            if (palette[0] == id) {
                return Arrays.copyOfRange(palette, 1, palette.length);
            }
        }
        for (int[] palette : PresetTable.colorSetFour) {
            if (palette[0] == id) {
                return Arrays.copyOfRange(palette, 1, palette.length);
            }
        }
        return null;
    }

    /**
     * Returns the category number that getPresets accepts for the table holding the id; an unknown
     * id also yields 0, so it cannot be told apart from a match in the first table.
     */
    public int getPresetIndex(int id) {
        for (int[] palette : PresetTable.colorSetOne) {
            if (palette[0] == id) {
                return 0;
            }
        }
        for (int[] palette : PresetTable.colorSetTwo) {
            if (palette[0] == id) {
                return 1;
            }
        }
        for (int[] palette : PresetTable.colorSetThree) {
            if (palette[0] == id) {
                return 2;
            }
        }
        for (int[] palette : PresetTable.colorSetFour) {
            if (palette[0] == id) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * Returns the stored array itself, not a copy, so changes by the caller alter the manager's
     * colors.
     */
    public int[] getColors() {
        return this.colors;
    }

    /**
     * Sends onRefresh to every listener, reposting to the main thread when called from another
     * thread.
     */
    public void notifyRefresh() {
        if (ThreadPools.isMainThread()) {
            for (EdgeListener listener : (List<EdgeListener>) this.listeners) {
                listener.onRefresh();
            }
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyRefresh();
                }
            });
        }
    }

    /**
     * Sends onEdgeStop with the same main-thread repost pattern.
     */
    public void notifyStop() {
        if (ThreadPools.isMainThread()) {
            for (EdgeListener listener : (List<EdgeListener>) this.listeners) {
                listener.onEdgeStop();
            }
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyStop();
                }
            });
        }
    }

    /**
     * Sends onEnabledChanged with the given value, reposting to the main thread when needed.
     */
    public void notifyEnabledChanged(boolean b) {
        if (ThreadPools.isMainThread()) {
            for (EdgeListener listener : (List<EdgeListener>) this.listeners) {
                listener.onEnabledChanged(b);
            }
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyEnabledChanged(b);
                }
            });
        }
    }

    /**
     * Sends onReset with the same main-thread repost pattern.
     */
    public void notifyReset() {
        if (ThreadPools.isMainThread()) {
            for (EdgeListener listener : (List<EdgeListener>) this.listeners) {
                listener.onReset();
            }
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyReset();
                }
            });
        }
    }

    public void removeListener(EdgeListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Re-reads the source flag before reloading, so switching between presets and stored entities
     * takes effect here.
     */
    public void refresh() {
        this.enabled = SettingsManager.getInstance().isUsePresetEdge();
        reloadColors();
    }

    /**
     * Same flow as addItem, but it updates the stored entity.
     */
    public void moveItem(EdgeEntity entity) {
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                EdgeDbManager.getInstance().update(entity);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        reloadColors();
                        notifyRefresh();
                    }
                });
            }
        });
    }

    /**
     * Builds the gradient from the given list instead of the database, and does nothing while
     * preset mode is enabled; the list must be non-empty because list.get(0) supplies the closing
     * color.
     */
    public void updateColors(List<EdgeEntity> list) {
        if (this.enabled) {
            return;
        }
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {

                int[] c = new int[list.size() + 1];
                for (int i = 0; i < list.size(); i++) {
                    c[i] = list.get(i).getBrightness();
                }
                // Closing the loop with the first brightness matches what reloadColors produces.
                c[c.length - 1] = list.get(0).getBrightness();
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        colors = c;
                        EdgeWindow.getInstance().setColors(c);
                        dispatchColors(c);
                    }
                });
            }
        });
    }
}
