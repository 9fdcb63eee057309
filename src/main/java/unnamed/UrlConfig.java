package unnamed;

/** Addresses of the web pages the app opens, on the app's server. */
public class UrlConfig {
    public static String getPrivacyUrl(String packageName) {
        return AppConfig.getBaseUrl() + "h5/privacy/" + packageName + "/";
    }

    public static String getServiceUrl(String packageName) {
        return AppConfig.getBaseUrl() + "h5/service/" + packageName + "/";
    }

    public static String getLungUrl() {
        return AppConfig.getBaseUrl() + "h5/lung/";
    }
}
