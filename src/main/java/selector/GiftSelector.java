package selector;

import java.util.List;

/**
 * Chooses from the gift list: one gift, a sub-list or a picker result, depending on the placement.
 */
public interface GiftSelector {

    Object select(List list);
}
