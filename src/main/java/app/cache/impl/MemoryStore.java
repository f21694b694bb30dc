/*
 * Declares no members of its own, so it behaves exactly as BasePresenter does.
 */
package app.cache.impl;

import app.base.mvp.BasePresenter;

public class MemoryStore extends BasePresenter {
}
