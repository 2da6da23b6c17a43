/*
 * Marker interface over Contract that adds no members of its own.
 */
package app.contract;

import app.core.Contract;

public interface Renderable extends Contract {
}
