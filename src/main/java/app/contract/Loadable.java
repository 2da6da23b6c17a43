/*
 * Marker interface over Contract that declares no members of its own.
 */
package app.contract;

import app.core.Contract;

public interface Loadable extends Contract {
}
