package app.model.config

import app.base.mvp.BasePresenter

/**
 * No view type and no members of its own; all behaviour comes from BasePresenter.
 */
class ConfigModel : BasePresenter<Any?>()
