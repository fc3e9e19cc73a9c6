/*
 * Presents the user's commission customers in two tabs, one fragment per level, with each tab
 * title showing the count for that level. onInit builds both fragments up front, then loads the
 * commission info, and only in that callback hands the titled tabs to the MTabBarLayout.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;
import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.app.fragment.main.CommissionCustomerFragment;

import java.util.ArrayList;

import account.CommissionManager;
import callback.ResultCallback;
import app.http.ApiResult;
import max.main.android.widget.tab.MTabBarLayout;
import model.CommissionInfoModel;
import tab.TabItem;

public class CommissionCustomerActivity extends BaseFeatureActivity {
    CommissionCustomerFragment commission1CustomerFragment,
            commission2CustomerFragment;
    Element tab_bar_main;

    CommissionManager commissionManager;

    public static void open() {
        open(CommissionCustomerActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_commission_customer;
    }

    @Override
    protected void onInit() {
        showNavBar("我的客户", true);
        commissionManager = CommissionManager.getInstance(appContext);
        // Created before the request so the callback can reference them when it builds the tabs.
        commission1CustomerFragment = CommissionCustomerFragment.instance(1, 0);
        commission2CustomerFragment = CommissionCustomerFragment.instance(2, 0);
        commissionManager.loadCommissionInfo(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // The tab bar is set up only when the result is both successful and carries data;
                // otherwise it stays without tabs.
                if (result.hasData()&&result.isSuccess()) {
                    CommissionInfoModel data = result.getData(CommissionInfoModel.class);
                    // With a level-1 count of 3, the first title reads the level-1 label followed
                    // by 3 in full-width parentheses; tab order follows the order of the adds
                    // below.
                    MTabBarLayout.TabInfo item1 = new MTabBarLayout.TabInfo("一级客户（" + data.getLevel1Count() + "）", 0, 0, commission1CustomerFragment);
                    MTabBarLayout.TabInfo item2 = new MTabBarLayout.TabInfo("二级客户（" + data.getLevel2Count() + "）", 0, 0, commission2CustomerFragment);
                    ArrayList<TabItem> tabItems = new ArrayList<>();
                    tabItems.add(item1);
                    tabItems.add(item2);

                    tab_bar_main.toView(MTabBarLayout.class).setupTabs(getSupportFragmentManager(), tabItems);
                }
            }
        });
    }
}
