/*
 * Marker interface over Contract that adds no methods of its own.
 */
package app.contract;

import app.core.Contract;

public interface Expandable extends Contract {
}
