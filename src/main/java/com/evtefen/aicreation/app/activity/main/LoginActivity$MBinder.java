package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

/**
 * Binds LoginActivity's Element fields to views by resource id and clears them again. The warning
 * is suppressed because of the unchecked cast in unBind(Object).
 */
@SuppressWarnings({"unchecked"})
public class LoginActivity$MBinder<T extends LoginActivity> implements ViewBinder.Binder<T> {
  @Override
  public void bind(AppContext appContext, ViewBinder.ViewFinder viewFinder, Object obj, T t) {
    t.btnRegist = (Element)viewFinder.find(appContext, obj, R.id.btn_regist);
    t.etUsername = (Element)viewFinder.find(appContext, obj, R.id.et_username);
    t.etPassword = (Element)viewFinder.find(appContext, obj, R.id.et_password);
    t.btnLogin = (Element)viewFinder.find(appContext, obj, R.id.btn_login);
    t.btnLoginWechat = (Element)viewFinder.find(appContext, obj, R.id.btn_login_wechat);
    t.cb_agree = (Element)viewFinder.find(appContext, obj, R.id.cb_agree);
    t.textView1 = (Element)viewFinder.find(appContext, obj, R.id.textView1);
    t.rule = (Element)viewFinder.find(appContext, obj, R.id.rule);
    t.user = (Element)viewFinder.find(appContext, obj, R.id.user);
    t.gouxuantongyi = (Element)viewFinder.find(appContext, obj, R.id.gouxuantongyi);
    t.rl_privacy = (Element)viewFinder.find(appContext, obj, R.id.rl_privacy);
  }

  // Nulling every field drops the activity's references to its views. Any use of these fields
  // after this point hits null.
  public void unBind(T t) {
    t.btnRegist = null;
    t.etUsername = null;
    t.etPassword = null;
    t.btnLogin = null;
    t.btnLoginWechat = null;
    t.cb_agree = null;
    t.textView1 = null;
    t.rule = null;
    t.user = null;
    t.gouxuantongyi = null;
    t.rl_privacy = null;
  }

  public void unBind(Object obj) {
    unBind((T)obj);
  }
}
