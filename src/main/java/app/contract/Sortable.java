/*
 * Marker interface that extends Contract and declares no further methods.
 */
package app.contract;

import app.core.Contract;

public interface Sortable extends Contract {
}
