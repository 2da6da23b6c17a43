/*
 * Holds mutable static resource ids for the privacy dialog's title, text, agree, refuse, close and
 * link views.
 */
package app.privacy;

/**
 * 资源ID
 */
public abstract class ViewIds {

    public static int privacyTitleId = 2131296423;

    public static int privacyTextId = 2131297001;

    public static int privacyAgreeId = 2131297002;

    public static int privacyRefuseId = 2131297011;

    public static int privacyCloseId = 2131297012;

    public static int privacyLinkId = 2131297013;

}
