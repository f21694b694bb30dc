/*
 * Presenter with an untyped view, adding nothing to BasePresenter.
 */
package app.model.config

import app.base.mvp.BasePresenter

class ConfigModel : BasePresenter<Any?>()
