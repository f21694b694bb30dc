package app.model.user

import app.base.mvp.BasePresenter

/**
 * No view type and no members of its own; all behaviour comes from BasePresenter.
 */
class UserModel : BasePresenter<Any?>()
