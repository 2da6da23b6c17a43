package app.resources;

public abstract class AppResources {
    // Raw resource identifier
    public static int resourceId = 2131297217;
}
