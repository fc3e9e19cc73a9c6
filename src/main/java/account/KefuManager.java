/*
 * Opens the customer-service screen through a static call on its activity. Each call to create
 * builds a new holder for the given AppContext.
 */
package account;

import com.evtefen.aicreation.app.activity.main.ServiceCustomerActivity;

import max.main.AppContext;

/**
 * Customer service: opens the contact screen.
 */
public class KefuManager {

    final AppContext api;

    public KefuManager(AppContext api) {
        this.api = api;
    }

    public static KefuManager create(AppContext api) {
        return new KefuManager(api);
    }

    public void openKefu() {
        ServiceCustomerActivity.open();
    }
}
