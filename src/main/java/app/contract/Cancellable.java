/*
 * Marker interface that extends Contract and adds no methods of its own.
 */
package app.contract;

import app.core.Contract;

public interface Cancellable extends Contract {
}
