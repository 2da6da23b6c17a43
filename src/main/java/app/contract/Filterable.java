/*
 * Marker interface that extends Contract without declaring any methods.
 */
package app.contract;

import app.core.Contract;

public interface Filterable extends Contract {
}
