/*
 * Marker interface that extends Contract without adding any methods to it.
 */
package app.contract;

import app.core.Contract;

public interface Resettable extends Contract {
}
