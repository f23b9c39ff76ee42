package com.dallalix.teldatro.tencentlive.session;

/**
 * Base of the live-room presenters. The owning screen calls release when it closes, so a
 * presenter drops its listeners and views there.
 */
public abstract class BaseLivePresenter {

    public abstract void release();
}
