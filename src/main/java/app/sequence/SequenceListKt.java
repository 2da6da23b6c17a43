/*
 * Collects a sequence's elements into a list by consuming its iterator once.
 */
package app.sequence;

import app.collections.CollectionsUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.internal.Preconditions;

abstract class SequenceListKt extends SequenceUtilBase {
    /**
     * Zero elements give CollectionsUtil.emptyList(), one gives listOf(that element), and two or
     * more give an ArrayList in iteration order.
     */
    public static List toList(Sequence sequence) {
        Preconditions.checkNotNullParameter(sequence, "<this>");
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            return CollectionsUtil.emptyList();
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return CollectionsUtil.listOf(next);
        }
        ArrayList arrayList = new ArrayList();
        while (true) {
            arrayList.add(next);
            if (!it.hasNext()) {
                return arrayList;
            }
            next = it.next();
        }
    }
}
