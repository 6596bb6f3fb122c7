package app.login;

public final class AppSession {
    public static volatile AppSession cachedInstance;

    public static String token = "";

    public static String userId = "";

    public static String userRole = "";

    public static String userName = "";

    public static String defaultRole = "student";
    public static boolean loggedIn;

    public static final AppSession INSTANCE = new AppSession();

    public final AppSession getInstance() {
        AppSession appSession = cachedInstance;
        if (appSession == null) {
            synchronized (this) {
                appSession = cachedInstance;
                if (appSession == null) {
                    appSession = INSTANCE;
                    cachedInstance = appSession;
                }
            }
        }
        return appSession;
    }
}
