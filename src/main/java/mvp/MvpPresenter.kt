package mvp

import android.content.Context

/**
 * 父Presenter
 */
abstract class MvpPresenter<T> {

    /**
     * The view is null before attachView and after detachView, so callers use getView()?.
     */
    private var view: T? = null

    @Throws(Exception::class)
    open fun getView(): T? = view

    fun setView(view: T?) {
        this.view = view
    }

    open fun attachView(view: T) {
        this.view = view
    }

    open fun detachView() {
        this.view = null
    }

    /**
     * Lifecycle hooks the screens forward to their presenter; all do nothing here.
     */
    open fun attachContext(context: Context) {
    }

    open fun onCreate() {
    }

    open fun onStart() {
    }

    open fun onResume() {
    }

    open fun onPause() {
    }

    open fun onStop() {
    }

    open fun onDestroy() {
    }

    /**
     * Set-up and release points that presenters override as they need; all do nothing here.
     */
    open fun initialize() {
    }

    open fun init() {
    }

    open fun release() {
    }

    open fun onDetach() {
    }

    open fun onDestroyed() {
    }

    open fun registerObservers() {
    }

    open fun unregisterObservers() {
    }
}
