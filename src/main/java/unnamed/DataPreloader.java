package unnamed;

import kotlin.Unit;

/** What the main screen loads at start: the config and, logged in, the user info. */
public class DataPreloader {
    public static void preload() {
        ConfigLoader.reload();
        if (UserInfoManager.INSTANCE.isLoggedIn(Utils.app)) Api.post(null, "/user/info", data -> Unit.INSTANCE);
    }
}
