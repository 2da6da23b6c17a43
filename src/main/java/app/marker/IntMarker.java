/*
 * Runtime-retained annotation carrying one int value, readable through reflection.
 */
package app.marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface IntMarker {
    int value();
}
