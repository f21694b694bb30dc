/*
 * Presenter with an untyped view, adding nothing to BasePresenter.
 */
package app.model.user

import app.base.mvp.BasePresenter

class UserModel : BasePresenter<Any?>()
