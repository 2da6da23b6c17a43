/*
 * Contract subtype whose one method merges two objects into a single result.
 */
package app.contract;

import app.core.Contract;

public interface Combiner extends Contract {

    Object combine(Object first, Object second);
}
