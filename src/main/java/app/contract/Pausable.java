/*
 * Marker interface over Contract that declares no methods of its own.
 */
package app.contract;

import app.core.Contract;

public interface Pausable extends Contract {
}
