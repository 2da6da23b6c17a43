/*
 * Contract subtype whose one method maps a single input object to one output.
 */
package app.contract;

import app.core.Contract;

public interface Transformer extends Contract {

    Object transform(Object input);
}
