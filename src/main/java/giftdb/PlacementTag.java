/*
 * A TableMapper for updates to the gift table: fillValues puts a single counter column, and the
 * where clause picks the row by package name. Only the chosen placement's count for that package
 * is written; the other columns are left untouched.
 */
package giftdb;

import android.content.ContentValues;

import app.util.TableMapper;

import com.prisario.appwall.GiftEntity;

/**
 * Mapper that writes only the showing count of one placement ("rate", "popdialog", "sidebar",
 * "interstitial", ...), keyed by package name; modelled on GiftColumnMapper.
 */
public class PlacementTag implements TableMapper {
    private final String placement;

    public PlacementTag(String placement) {
        this.placement = placement;
    }

    @Override
    public void fillValues(ContentValues values, Object obj) {
        GiftEntity giftEntity = (GiftEntity) obj;
        // Placements are matched exactly, in this order. An unknown placement leaves values empty,
        // so there is nothing to write.
        if ("rate".equals(placement)) {
            values.put("r_count", Integer.valueOf(giftEntity.getRCount()));
        } else if ("popdialog".equals(placement)) {
            values.put("d_count", Integer.valueOf(giftEntity.getDCount()));
        } else if ("list".equals(placement)) {
            values.put("l_count", Integer.valueOf(giftEntity.getLCount()));
        } else if ("sidebar".equals(placement)) {
            values.put("s_count", Integer.valueOf(giftEntity.getSCount()));
        } else if ("interstitial".equals(placement)) {
            values.put("i_count", Integer.valueOf(giftEntity.getICount()));
        } else if ("banner".equals(placement)) {
            values.put("b_count", Integer.valueOf(giftEntity.getBCount()));
        }
    }

    @Override
    public String getTableName() {
        return "gift";
    }

    @Override
    public String[] getWhereArgs(Object obj) {
        // Fills the single "?" in getWhereClause; a null package name would match no row.
        return new String[]{((GiftEntity) obj).getPackageName()};
    }

    @Override
    public String getWhereClause(Object obj) {
        return "package = ?";
    }
}
