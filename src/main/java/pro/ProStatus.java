package pro;

/**
 * The app's purchase state. No billing service is part of this build, so nothing is ever bought:
 * the app stays unpaid.
 */
public final class ProStatus {

    private ProStatus() {
    }

    public static boolean isPro() {
        return false;
    }
}
