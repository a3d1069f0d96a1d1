/*
 * Connects frmAutoConfirm to its layout. bind assigns the required scroll view field and attaches
 * click listeners that call onCancelClick and onConfirmClick on the target. The listeners are
 * DebouncingOnClickListener instances, which drop clicks arriving in quick succession so a double
 * tap runs the action once. unbind clears only the svContainer field; the click listeners stay
 * attached to their views.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import lime.taxi.key.id31.R;

public class frmAutoConfirm$$ViewBinder<T extends frmAutoConfirm> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.svContainer, "field 'svContainer'");
    target.svContainer = finder.castView(view, R.id.svContainer, "field 'svContainer'");
    view = finder.findRequiredView(source, R.id.btnCancelOrder, "method 'onCancelClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onCancelClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.btnConfirmOrder, "method 'onConfirmClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onConfirmClick(clickedView);
        }
      });
  }

  @Override public void unbind(T target) {
    target.svContainer = null;
  }
}
