/*
 * Marker interface that extends Contract and adds no further members.
 */
package app.contract;

import app.core.Contract;

public interface Retryable extends Contract {
}
