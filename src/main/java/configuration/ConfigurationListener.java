package configuration;

import android.content.res.Configuration;

/**
 * Told by the com.lb.library.configuration layouts when their configuration changes.
 */
public interface ConfigurationListener {

    void onConfigurationChanged(Configuration newConfig);
}
