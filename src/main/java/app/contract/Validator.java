/*
 * Empty Contract subtype that declares no methods of its own at all.
 */
package app.contract;

import app.core.Contract;

public interface Validator extends Contract {

}
