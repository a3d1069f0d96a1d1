/*
 * ButterKnife binder that connects frmFavoriteAddress's annotated fields and handlers to views
 * found in a source. bind looks up the list, the empty-state text and the add button by id,
 * assigns the two fields, and installs listeners that forward to the fragment's methods; unbind
 * clears the two fields.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public class frmFavoriteAddress$$ViewBinder<T extends frmFavoriteAddress> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent, so a layout
        // without this view breaks binding instead of leaving a null field.
        view = finder.findRequiredView(source, lime.taxi.key.id31.R.id.favoriteAddressList, "field 'lvFavoriteAddresses' and method 'onAddressItemClick'");
        target.lvFavoriteAddresses = finder.castView(view, lime.taxi.key.id31.R.id.favoriteAddressList, "field 'lvFavoriteAddresses'");
        ((android.widget.AdapterView<?>) view).setOnItemClickListener(
            new android.widget.AdapterView.OnItemClickListener() {
                @Override public void onItemClick(
                    android.widget.AdapterView<?> parent,
                    android.view.View itemView,
                    int position,
                    long id
                ) {
                    target.onAddressItemClick(
                      parent,
                      itemView,
                      position,
                      id
                    );
                }
            });
        view = finder.findRequiredView(source, lime.taxi.key.id31.R.id.tvEmpty, "field 'tvEmpty'");
        target.tvEmpty = finder.castView(view, lime.taxi.key.id31.R.id.tvEmpty, "field 'tvEmpty'");
        // The debouncing listener ignores repeated clicks in quick succession, so a double tap
        // calls onAddClick once.
        view = finder.findRequiredView(source, lime.taxi.key.id31.R.id.btnAdd, "method 'onAddClick'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View clicked
                ) {
                    target.onAddClick();
                }
            });
    }

    /**
     * Only the fields are cleared; the listeners installed in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.lvFavoriteAddresses = null;
        target.tvEmpty = null;
    }
}
