package com.evtefen.aicreation.app.activity.main;

import max.main.AppContext;

/**
 * The header badge's way to the VIP page; it is VipActivity and adds nothing.
 */
public class PurchaseVipActivity extends VipActivity {

    public static void open(AppContext appContext) {
        VipActivity.open();
    }
}
