/*
 * Wires the login screen's layout views into LoginActivity's Element fields and releases them
 * again. bind looks up each view id in source through the given ViewFinder and casts the result to
 * Element, and unBind sets the same fields back to null. The binder writes the activity's
 * package-private fields directly, so it must stay in this package and its field names must match
 * LoginActivity's.
 */
package com.evtefen.aicreation.app.activity.main;

import com.evtefen.aicreation.R;
import com.evtefen.aicreation.app.Element;

import max.main.AppContext;
import max.main.manager.ViewBinder;

@SuppressWarnings({"unchecked"})
public class LoginActivity$MBinder<T extends LoginActivity> implements ViewBinder.Binder<T> {
  @Override
  public void bind(AppContext appContext, ViewBinder.ViewFinder viewFinder, Object source, T target) {
    // Every lookup uses the same appContext and source, so a view added to the activity needs a
    // line here and a matching line in unBind.
    target.btnRegist = (Element)viewFinder.find(appContext, source, R.id.btn_regist);
    target.etUsername = (Element)viewFinder.find(appContext, source, R.id.et_username);
    target.etPassword = (Element)viewFinder.find(appContext, source, R.id.et_password);
    target.btnLogin = (Element)viewFinder.find(appContext, source, R.id.btn_login);
    target.btnLoginWechat = (Element)viewFinder.find(appContext, source, R.id.btn_login_wechat);
    target.cb_agree = (Element)viewFinder.find(appContext, source, R.id.cb_agree);
    target.textView1 = (Element)viewFinder.find(appContext, source, R.id.textView1);
    target.rule = (Element)viewFinder.find(appContext, source, R.id.rule);
    target.user = (Element)viewFinder.find(appContext, source, R.id.user);
    target.gouxuantongyi = (Element)viewFinder.find(appContext, source, R.id.gouxuantongyi);
    target.rl_privacy = (Element)viewFinder.find(appContext, source, R.id.rl_privacy);
  }

  public void unBind(T target) {
    target.btnRegist = null;
    target.etUsername = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.btnLoginWechat = null;
    target.cb_agree = null;
    target.textView1 = null;
    target.rule = null;
    target.user = null;
    target.gouxuantongyi = null;
    target.rl_privacy = null;
  }

  // The untyped overload casts to T without a check and delegates to the typed unBind.
  public void unBind(Object target) {
    unBind((T)target);
  }
}
