/*
 * Holds a fixed, ordered list of three base URLs for version one of the API.
 */
package unnamed;

import java.util.List;

public abstract class ApiConfig {
    public static final List API_BASE_URLS = ListFactory.ofArray(new String[]{"https://api.server.example/api/v1/", "http://api.server.example/api/v1/", "http://192.168.0.233:81/api/v1/"});
}
