/*
 * Bare HttpApiClient subclass, created only through create, that adds no requests of its own.
 */
package account;

import app.http.HttpApiClient;
import max.main.AppContext;

public class SimpleService extends HttpApiClient {
    private SimpleService(AppContext api) {
        super(api);
    }

    public static SimpleService create(AppContext api) {
        return new SimpleService(api);
    }
}
