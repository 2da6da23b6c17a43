package floating;

import android.app.Application;

/**
 * The floating (edge) window's side of the services: EqualizerService and EqualizerEdgeService
 * pass the play state, the application and configuration changes to it.
 */
public abstract class FloatWindowBase {

    public abstract void playing(boolean playing);

    public abstract void resetApplicationIfLanguageChanged(Application application);

    public abstract void onConfigurationChanged(boolean z);
}
