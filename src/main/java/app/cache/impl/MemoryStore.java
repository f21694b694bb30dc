package app.cache.impl;

import app.base.mvp.BasePresenter;

/**
 * Declares no members and behaves exactly as BasePresenter.
 */
public class MemoryStore extends BasePresenter {
}
