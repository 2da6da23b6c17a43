/*
 * Marker interface that extends Contract and declares nothing more than it.
 */
package app.contract;

import app.core.Contract;

public interface Searchable extends Contract {
}
