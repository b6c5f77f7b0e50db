/*
 * Butter Knife view binding for SettingsActivity. The constructor looks up each required view
 * under the root, casts it and assigns it to the activity's field. For the four clickable views it
 * also installs a debounced listener that forwards to target.onViewClicked. unbind reverses this:
 * it nulls the activity fields, removes the listeners and refuses a second call.
 */
package com.velsato.yuejia.demo.tyocrfanyi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * The clickable views are kept here only so unbind can detach their listeners.
   */
  private View viewPersonalName;

  private View viewPersonalMembercentre;

  private View viewPersonalGetout;

  private View viewPersonalAvatar;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Binds against the window's decor view, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description if the id is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.personal_name, "field 'personalName' and method 'onViewClicked'");
    target.personalName = Utils.castView(view, R.id.personal_name, "field 'personalName'", TextView.class);
    viewPersonalName = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted reset runs, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_membercentre, "field 'personalMembercentre' and method 'onViewClicked'");
    target.personalMembercentre = Utils.castView(view, R.id.personal_membercentre, "field 'personalMembercentre'", TextView.class);
    viewPersonalMembercentre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_getout, "field 'personalGetout' and method 'onViewClicked'");
    target.personalGetout = Utils.castView(view, R.id.personal_getout, "field 'personalGetout'", TextView.class);
    viewPersonalGetout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // vipTv only displays text: it gets no listener, so no view field is kept for it.
    target.vipTv = Utils.findRequiredViewAsType(source, R.id.vip_tv, "field 'vipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.personal_avatar, "field 'personalAvatar' and method 'onViewClicked'");
    target.personalAvatar = Utils.castView(view, R.id.personal_avatar, "field 'personalAvatar'", ImageView.class);
    viewPersonalAvatar = view;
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
    SettingsActivity target = this.target;
    // A null target means unbind already ran; a second call fails here before touching any nulled
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated call is rejected even if a later step fails.
    this.target = null;

    target.personalName = null;
    target.personalMembercentre = null;
    target.personalGetout = null;
    target.vipTv = null;
    target.personalAvatar = null;

    viewPersonalName.setOnClickListener(null);
    viewPersonalName = null;
    viewPersonalMembercentre.setOnClickListener(null);
    viewPersonalMembercentre = null;
    viewPersonalGetout.setOnClickListener(null);
    viewPersonalGetout = null;
    viewPersonalAvatar.setOnClickListener(null);
    viewPersonalAvatar = null;
  }
}
