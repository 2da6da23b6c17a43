package app.equalizer;

import app.visualizer.VisualizerColorEvent;

/**
 * Listener of the equalizer's visualizer capture, registered with PlayerManager.addListener.
 */
public abstract class EqualizerHelper {

    public interface OnEqualizerChangeListener {
        /**
         * Called on the main thread with each new FFT capture.
         */
        void onVisualizerColorChanged(VisualizerColorEvent event);
    }
}
