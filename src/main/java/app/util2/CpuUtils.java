/*
 * Reports how many processors the Java runtime can use, through Runtime.availableProcessors.
 */
package app.util2;

abstract class CpuUtils {

    static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
