/*
 * Connects frmAddressCommentLime's two view fields to the inflated layout. bind looks up each
 * required view by ID, casts it and assigns the field, and unbind sets both fields back to null.
 * findRequiredView fails with the quoted field name when an ID is absent.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import lime.taxi.key.id31.R;

public class frmAddressCommentLime$$ViewBinder<T extends frmAddressCommentLime> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edComment, "field 'edComment'");
    target.edComment = finder.castView(view, R.id.edComment, "field 'edComment'");
    view = finder.findRequiredView(source, R.id.tvInfo, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tvInfo, "field 'tvInfo'");
  }

  @Override public void unbind(T target) {
    target.edComment = null;
    target.tvInfo = null;
  }
}
