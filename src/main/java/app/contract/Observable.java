/*
 * Marker interface that extends Contract and adds nothing further to it.
 */
package app.contract;

import app.core.Contract;

public interface Observable extends Contract {
}
