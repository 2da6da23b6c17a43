/*
 * Empty abstract link between SequenceBuildersKt and SequenceListKt.
 */
package app.sequence;

abstract class SequenceUtilBase extends SequenceBuildersKt {

}
