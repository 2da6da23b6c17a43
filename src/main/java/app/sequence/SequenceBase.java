/*
 * Empty root of the abstract helper chain behind SequenceListKt.
 */
package app.sequence;

abstract class SequenceBase {

}
