/*
 * Runtime-retained marker that MapFinder.findMap looks for on no-argument producer methods.
 */
package app.eventbus2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Produce {

}
