/*
 * Gives an integer item id for whatever implements this interface.
 */
package edge;

public interface ItemIdHolder {
    int getItemId();
}
