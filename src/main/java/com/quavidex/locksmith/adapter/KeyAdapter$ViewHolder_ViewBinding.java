/*
 * Fills the view fields of a KeyAdapter.ViewHolder from an inflated item_key row and clears them
 * again. ButterKnife.bind in the holder's constructor reaches the constructor here, which looks up
 * five views by id and stores them in the holder. unbind later nulls the same fields and drops the
 * holder, and a holder's binding can be cleared only once.
 */
package com.quavidex.locksmith.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.locksmith.R;
import com.quavidex.locksmith.weight.CircleImageView;

public class KeyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private KeyAdapter.ViewHolder target;

  @UiThread
  public KeyAdapter$ViewHolder_ViewBinding(KeyAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the row lacks the id or the view has
    // another type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.layContent = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'layContent'", LinearLayout.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KeyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvNumber = null;
    target.tvFrom = null;
    target.layContent = null;
    target.imgHead = null;
  }
}
