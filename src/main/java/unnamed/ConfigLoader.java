/*
 * Fetches the server's switches and copies the redBag and adEnabled flags into AppConfig.
 */
package unnamed;

import com.google.gson.JsonObject;

import java.util.Collections;

import kotlin.Unit;

/** Loads the server's switches into AppConfig. */
public class ConfigLoader {
    public static void reload() {
        // The false argument sends the request without the token, like token = false in
        // PhoneLoginPresenter.
        Api.post(null, "/app/config", Collections.emptyMap(), false, data -> {
            JsonObject config = data.getAsJsonObject();
            // Both keys must be in the answer, because Gson's get returns null for a missing key.
            AppConfig.setRedBag(config.get("redBag").getAsBoolean());
            AppConfig.setAdEnabled(config.get("adEnabled").getAsBoolean());
            return Unit.INSTANCE;
        });
    }
}
