/*
 * Builds sequences: asSequence wraps an iterator, and constrainOnce wraps a sequence in
 * ConstrainedSequence unless it already is one.
 */
package app.sequence;

import java.util.Iterator;

import app.internal.Preconditions;

abstract class SequenceBuildersKt extends SequenceSupport {
    public static Sequence asSequence(Iterator it) {
        Preconditions.checkNotNullParameter(it, "<this>");
        return constrainOnce(new Sequence() {
            @Override
            public Iterator iterator() {
                return it;
            }
        });
    }

    public static final Sequence constrainOnce(Sequence sequence) {
        Preconditions.checkNotNullParameter(sequence, "<this>");
        return sequence instanceof ConstrainedSequence ? sequence : new ConstrainedSequence(sequence);
    }
}
