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

    /** Holds the signed-in user; the fields keep their stored order: token = id, userId = name, userRole = phone, userName = student id, defaultRole = role. */
    public static void login(String id, String username, String phone, String studentId, String deviceId, String userType) {
        token = id;
        userId = username;
        userRole = phone;
        userName = studentId;
        defaultRole = userType;
        loggedIn = true;
    }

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
