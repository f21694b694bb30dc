/*
 * Holds the view between attachView and detachView; after detach the view is null, so callers
 * check it before use.
 */
package app.base.mvp;

public class BasePresenter<V> {
    public V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
