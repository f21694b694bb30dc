/*
 * Marker interface for screen views; it declares no methods.
 */
package app.base.mvp;

public interface BaseView {
}
