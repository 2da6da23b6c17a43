/*
 * Empty abstract link between SequenceBase and SequenceBuildersKt.
 */
package app.sequence;

abstract class SequenceSupport extends SequenceBase {

}
