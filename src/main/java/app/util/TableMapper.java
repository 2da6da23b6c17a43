package app.util;

import android.content.ContentValues;

/**
 * Maps data objects to and from the rows of a database table.
 */
public interface TableMapper {
    /**
     * These arguments fill the placeholders of getWhereClause for the same selector, in order.
     */
    String[] getWhereArgs(Object selector);

    String getWhereClause(Object selector);

    String getTableName();

    void fillValues(ContentValues values, Object obj);
}
