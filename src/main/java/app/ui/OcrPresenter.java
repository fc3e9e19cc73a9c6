/*
 * Runs an image recognition flow. recognizeWord checks eligibility through the hosting
 * BaseFeatureActivity. pickImage then asks OcrRepository for one uncropped image from the camera
 * or gallery, and recognizeImage uploads it and passes the outcome to the caller's callback. A
 * loading indicator spans each upload, and failures are shown as a toast or alert rather than
 * being passed to the callback.
 */
package app.ui;

import android.net.Uri;

import account.AccountService;
import account.CoinSpendService;
import account.OcrRepository;
import account.ServerDataService;

import app.http.ApiResult;
import app.http.HttpApiClient;

import app.model.ContentModel;
import app.model.IdModel;

import com.evtefen.aicreation.app.activity.base.BaseFeatureActivity;
import com.evtefen.aicreation.manager.app.AnalyticsManager;

import callback.ResultCallback;

import max.main.AppContext;

public class OcrPresenter extends HttpApiClient {
	private OcrPresenter(AppContext api) {
		super(api);
	}

	public static OcrPresenter create(AppContext api) {
		return new OcrPresenter(api);
	}

	/**
	 * type 1 routes to uploadImage and any other value routes to uploadWord; recognizeWord passes
	 * 2.
	 */
	void pickImage(int type, ResultCallback callback) {
		OcrRepository.Options options = new OcrRepository.Options();
		options.setAllowCamera(true);
		options.setAllowCrop(false);
		options.setAllowMultiple(false);
		options.setAllowGallery(true);
		OcrRepository.create(api).requestPick(options, new ResultCallback() {
			@Override
			public void onResult(ApiResult result) {
				// A failed pick shows its message and never calls callback.
				if (!result.isSuccess()) {
					api.toast(result.getMessage());
					return;
				}

				recognizeImage(result.getData(Uri.class), type, callback);
			}
		});
	}

	void recognizeImage(Uri resultUri, int type, ResultCallback callback) {
		// A null Uri shows an alert and opens no loading indicator.
		if (resultUri != null) {
			api.openLoading();

			if (type == 1) {
				CoinSpendService.create(api).uploadImage(resultUri, new ResultCallback() {
					@Override
					public void onResult(ApiResult result) {
						// Loading is closed before the result is checked, so it ends on both
						// success and failure.
						api.closeLoading();

						if (result.isSuccess()) {
							// User info is refreshed with an empty callback; its result is ignored
							// and this flow does not wait for it.
							AccountService.create(api).fetchUserInfo(new ResultCallback() {
								@Override
								public void onResult(ApiResult result) {
								}
							});
							String codeId = result.getData(IdModel.class).getId();

							ServerDataService.create(api).track("ocr_excel");

							if (callback != null) {
								// On success, callback receives the id string from the IdModel.
								deliverObject(callback, codeId);
							}
						} else {
							api.toast(result.getMessage());
						}
					}
				});
			} else {
				CoinSpendService.create(api).uploadWord(resultUri, new ResultCallback() {
					@Override
					public void onResult(ApiResult result) {
						api.closeLoading();

						if (result.isSuccess()) {
							String content = result.getData(ContentModel.class).getContent();
							String uriStr = resultUri.toString();
							ServerDataService.create(api).track("ocr_word");

							if (callback != null) {
								// callback receives a two-element array holding the image Uri
								// string first and the recognized content second.
								deliverObject(callback, new String[]{uriStr, content});
							}
						} else {
							api.toast(result.getMessage());
						}
					}
				});
			}
		} else {
			api.alert("图片获取失败！");
		}
	}

	/**
	 * 识别文字
	 */
	public void recognizeWord(ResultCallback callback) {
		AnalyticsManager.getInstance(api).trackEvent("8100","使用识别文字");
		// pickImage runs only if checkOCRFreeUse invokes this lambda, and type 2 sends the upload
		// down the uploadWord path.
		api.getActivity(BaseFeatureActivity.class).checkOCRFreeUse(() -> {
			pickImage(2, callback);
		}, "ocr_word", false, "您的免费使用次数已过，开通VIP即后可使用！");
	}
}
