/*
 * Binds the login screen's views into fields of a LoginActivity and sends clicks on five of them
 * to its onViewClicked method, then undoes both in unbind. The constructor looks up each id under
 * a source view, which is the window decor view in the one-argument form, and writes the result
 * into the target. For each clickable view it also keeps the view in a field and attaches a
 * debouncing listener. unbind clears the target fields and detaches those listeners, and it works
 * only once per binding.
 */
package com.velsato.yuejia.demo.tyocrfanyi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private LoginActivity target;

  /**
   * One field per clickable view, holding the same instance given to the target, so unbind can
   * remove its listener.
   */
  private View view2131296455;

  private View view2131296454;

  private View view2131296457;

  private View view2131296460;

  private View view2131296459;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The lookup searches the activity's whole window content, so the layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The ButterKnife helper throws if the id is missing or the view is of another type, and the
    // message names the field.
    target.login_layout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'login_layout'", LinearLayout.class);
    // Views that are both fields and click targets are found once, cast for the field, and the
    // same instance is kept for unbind.
    view = Utils.findRequiredView(source, R.id.login_getcode, "field 'login_getcode' and method 'onViewClicked'");
    target.login_getcode = Utils.castView(view, R.id.login_getcode, "field 'login_getcode'", TextView.class);
    view2131296455 = view;
    // The debouncing listener ignores further clicks until a posted re-enable runs on the main
    // thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.login_phone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'login_phone'", EditText.class);
    target.login_code = Utils.findRequiredViewAsType(source, R.id.login_code, "field 'login_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_colse, "field 'loginColse' and method 'onViewClicked'");
    target.loginColse = Utils.castView(view, R.id.login_colse, "field 'loginColse'", ImageView.class);
    view2131296454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_login, "field 'loginLogin' and method 'onViewClicked'");
    target.loginLogin = Utils.castView(view, R.id.login_login, "field 'loginLogin'", TextView.class);
    view2131296457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wx, "field 'loginWx' and method 'onViewClicked'");
    target.loginWx = Utils.castView(view, R.id.login_wx, "field 'loginWx'", TextView.class);
    view2131296460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_qq, "field 'loginQq' and method 'onViewClicked'");
    target.loginQq = Utils.castView(view, R.id.login_qq, "field 'loginQq'", TextView.class);
    view2131296459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails here instead of reaching the listener fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_layout = null;
    target.login_getcode = null;
    target.login_phone = null;
    target.login_code = null;
    target.loginColse = null;
    target.loginLogin = null;
    target.loginWx = null;
    target.loginQq = null;

    // Removing each listener drops its reference to the activity captured through target.
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
    view2131296454.setOnClickListener(null);
    view2131296454 = null;
    view2131296457.setOnClickListener(null);
    view2131296457 = null;
    view2131296460.setOnClickListener(null);
    view2131296460 = null;
    view2131296459.setOnClickListener(null);
    view2131296459 = null;
  }
}
