/*
 * Manages a label and dialogs for a remaining-uses count. bindView chooses text, visibility and a
 * click action from the current user: a logged-out user gets a login opener, a VIP user gets a
 * hidden label with a no-op click, and any other user gets a count loaded from the profile plus
 * the quota dialog. checkRemainingCount shows the same dialog only for a logged-in non-VIP user
 * whose fetched count is zero or less.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import account.AccountService;
import account.ProfileService;

import app.http.ApiResult;
import app.http.HttpApiClient;

import app.model.CreatorStats;

import com.evtefen.aicreation.app.activity.main.CoinChangeActivity;
import com.evtefen.aicreation.app.activity.main.LoginActivity;
import com.evtefen.aicreation.model.prop.UserModel;

import callback.ResultCallback;

import max.main.AppContext;
import max.main.ImageLoader;

public class VipCountPresenter extends HttpApiClient {
	public VipCountPresenter(AppContext api) {
		super(api);
	}

	public static VipCountPresenter create(AppContext api) {
		return new VipCountPresenter(api);
	}
	
	public void bindView(ImageLoader view) {
		// This default text stays for logged-out users, and for non-VIP users until their profile
		// load succeeds.
		view.text("登陆领取免费次数");
		UserModel user = AccountService.create(api).getUser();
		ImageLoader.ClickAction clickAction;
		if (user != null) {
			if (user.isVip()) {
				view.visible(View.GONE);
				// A no-op action lets a single view.click call at the end cover all three
				// branches.
				clickAction = VipCountPresenter::doNothing;
			} else {
				view.visible(View.VISIBLE);
				// The count text is replaced asynchronously; a failed load keeps the default text.
				ProfileService.create(api).loadProfile(new ResultCallback() {
					@Override
					public void onResult(ApiResult result) {
						if (result.isSuccess()) {
							CreatorStats creatorStats = result.getData(CreatorStats.class);
							view.text("剩余次数" + creatorStats.getAiNum());
						}
					}
				});
				clickAction = this::showVipDialog;
			}
		} else {
			// Visibility is not changed for logged-out users, so the label keeps whatever state it
			// already had.
			clickAction = VipCountPresenter::openLogin;
		}
		view.click(clickAction);
	}

	private static void doNothing(ImageLoader view) {
		// Do nothing
	}

	private static void openLogin(ImageLoader view) {
		LoginActivity.open();
	}

	/**
	 * The positive button opens VipActivity through CoinChangeActivity.openVip, the negative
	 * button opens openChange, and the neutral button only dismisses.
	 */
	private void showVipDialog(ImageLoader view) {
		// checkRemainingCount builds an identical dialog, so text or button changes need to be
		// made in both places.
		new AlertDialog.Builder(api.getContext())
				.setTitle("获取次数：")
				.setPositiveButton("开通VIP特权", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CoinChangeActivity.openVip();
					}
				}).setMessage("您可以开通VIP特权无限使用，也可以使用金币兑换次数！")
				.setNegativeButton("金币兑换", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CoinChangeActivity.openChange();
					}
				})
				.setNeutralButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.create()
				.show();
	}

	/**
	 * 验证剩余次数
	 */
	public void checkRemainingCount() {
		UserModel user = AccountService.create(api).getUser();
		// Logged-out and VIP users are skipped without any request or dialog.
		if (user == null || user.isVip()) {
			return;
		}
		// The dialog opens only when the refresh succeeds and getAiNum is zero or less; for
		// example, a count of 0 shows it and a count of 1 does not.
		ProfileService.create(api).loadProfileRefresh(false, new ResultCallback() {
			@Override
			public void onResult(ApiResult result) {
				if (result.isSuccess()) {
					CreatorStats creatorStats = result.getData(CreatorStats.class);
					if (creatorStats.getAiNum() <= 0) {
						new AlertDialog.Builder(api.getContext())
								.setTitle("获取次数：")
								.setPositiveButton("开通VIP特权", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										CoinChangeActivity.openVip();
									}
								}).setMessage("您可以开通VIP特权无限使用，也可以使用金币兑换次数！")
								.setNegativeButton("金币兑换", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										CoinChangeActivity.openChange();
									}
								})
								.setNeutralButton("以后再说", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								})
								.create()
								.show();
					}
				}
			}
		});
	}
}
