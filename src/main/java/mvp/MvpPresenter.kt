package mvp

/**
 * 父Presenter
 */
abstract class MvpPresenter<T> {

    /**
     * The view is null before attachView and after detachView, so callers use getView()?.
     */
    private var view: T? = null

    fun getView() = view

    fun setView(view: T?) {
        this.view = view
    }

    fun attachView(view: T) {
        this.view = view
    }

    fun detachView() {
        this.view = null
    }
}
