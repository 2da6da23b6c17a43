/*
 * Table mapper that writes only a GiftEntity's clicked count to the gift row with the same package
 * name. The Object-typed interface methods cast to GiftEntity and delegate to the typed methods,
 * so an argument of any other type throws ClassCastException.
 */
package app.gift2;

import android.content.ContentValues;

import app.util.TableMapper;

import com.prisario.appwall.GiftEntity;

public class GiftColumnMapper implements TableMapper {
    @Override
    public void fillValues(ContentValues values, Object obj) {
        fillValues(values, (GiftEntity) obj);
    }

    @Override
    public String getTableName() {
        return "gift";
    }

    @Override
    public String[] getWhereArgs(Object obj) {
        return whereArgs((GiftEntity) obj);
    }

    @Override
    public String getWhereClause(Object obj) {
        return whereClause((GiftEntity) obj);
    }

    public void fillValues(ContentValues values, GiftEntity giftEntity) {
        values.put("clicked", Integer.valueOf(giftEntity.getClicked()));
    }

    public String[] whereArgs(GiftEntity giftEntity) {
        return new String[]{giftEntity.getPackageName()};
    }

    public String whereClause(GiftEntity giftEntity) {
        return "package = ?";
    }
}
