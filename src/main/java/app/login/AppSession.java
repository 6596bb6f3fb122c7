/*
 * Keeps the signed-in user's details in static fields that login fills and any caller can read.
 * getInstance returns the single INSTANCE and publishes it once through the volatile
 * cachedInstance under a lock.
 */
package app.login;

public final class AppSession {
    public static volatile AppSession cachedInstance;

    public static String userId = "";

    public static String userName = "";

    public static String phone = "";

    public static String studentId = "";

    /**
     * Defaults to "student" until login replaces it.
     */
    public static String userType = "student";
    public static boolean loggedIn;

    public static final AppSession INSTANCE = new AppSession();

    /** Holds the signed-in user. */
    public static void login(String id, String username, String phone, String studentId, String deviceId, String userType) {
        userId = id;
        userName = username;
        AppSession.phone = phone;
        AppSession.studentId = studentId;
        AppSession.userType = userType;
        // Set after every profile field above, marking the session as filled.
        loggedIn = true;
    }

    public final AppSession getInstance() {
        AppSession appSession = cachedInstance;
        if (appSession == null) {
            synchronized (this) {
                // Read again under the lock so that two threads that both saw null do not both
                // assign.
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
