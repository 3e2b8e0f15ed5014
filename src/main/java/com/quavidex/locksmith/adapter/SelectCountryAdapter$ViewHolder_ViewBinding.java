/*
 * Fills the view fields of a SelectCountryAdapter.ViewHolder from an inflated item_selectcountry
 * row and clears them again. The constructor looks up three views by id in the source view. unbind
 * nulls them and the holder reference, and it may run only once.
 */
package com.quavidex.locksmith.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.locksmith.R;

public class SelectCountryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectCountryAdapter.ViewHolder target;

  @UiThread
  public SelectCountryAdapter$ViewHolder_ViewBinding(SelectCountryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the row lacks the id or the view has
    // another type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.layContent = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'layContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCountryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvCode = null;
    target.layContent = null;
  }
}
