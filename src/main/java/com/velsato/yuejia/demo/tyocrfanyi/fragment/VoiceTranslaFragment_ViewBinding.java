/*
 * Links VoiceTranslaFragment's three view fields to the inflated layout. The constructor looks up
 * each required view by id and type and assigns it, failing if one is missing or of another type.
 * unbind clears the same fields and may run once per binding.
 */
package com.velsato.yuejia.demo.tyocrfanyi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsato.yuejia.demo.tyocrfanyi.R;

public class VoiceTranslaFragment_ViewBinding implements Unbinder {
  private VoiceTranslaFragment target;

  @UiThread
  public VoiceTranslaFragment_ViewBinding(VoiceTranslaFragment target, View source) {
    this.target = target;

    target.voiceRedbtn = Utils.findRequiredViewAsType(source, R.id.voice_redbtn, "field 'voiceRedbtn'", Button.class);
    target.voiceBluebtn = Utils.findRequiredViewAsType(source, R.id.voice_bluebtn, "field 'voiceBluebtn'", Button.class);
    target.voiceList = Utils.findRequiredViewAsType(source, R.id.voice_list, "field 'voiceList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceTranslaFragment target = this.target;
    // A second unbind throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voiceRedbtn = null;
    target.voiceBluebtn = null;
    target.voiceList = null;
  }
}
