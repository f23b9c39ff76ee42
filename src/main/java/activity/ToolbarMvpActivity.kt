/*
 * Builds a screen on a subclass layout with a shared toolbar and app bar, and keeps a presenter
 * bound to it. beforeInit sets the content view, creates the presenter, finds the toolbar views by
 * id and sets up back navigation, title and elevation. The presenter receives the activity as its
 * view in onResume and drops it in onDestroy. Toolbar back, the home item and the hardware back
 * key all defer to shouldFinishOnBack, while toggleAppBar and animateAppBar slide the app bar in
 * or out.
 */
package activity

import android.os.Build
import android.support.design.widget.AppBarLayout
import android.support.v4.app.ActivityCompat
import android.support.v7.app.ActionBar
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.Toolbar
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import com.dallalix.teldatro.AppBuildConfig as BuildConfig
import com.dallalix.teldatro.R
import com.dallalix.teldatro.ui.base.BaseActivity
import com.dallalix.teldatro.widgets.ExpandIconView
import mvp.MvpPresenter

/**
 * V is the view type the subclass must implement, since the activity hands itself to the presenter
 * as V.
 */
abstract class ToolbarMvpActivity<V : Any, T : MvpPresenter<V>> : BaseActivity() {

    private var appBarLayout: AppBarLayout? = null
    private var toolbar: Toolbar? = null
    private var titleLayout: LinearLayout? = null
    private var titleView: AppCompatTextView? = null
    private var expandIcon: ExpandIconView? = null
    private var appBarHidden:Boolean = false
    private var presenter:T? = null

    fun getAppBarLayout(): AppBarLayout? {
        return appBarLayout
    }

    fun setAppBarLayout(appBarLayout: AppBarLayout?) {
        this.appBarLayout = appBarLayout
    }

    fun setToolbar(toolbar: Toolbar?) {
        this.toolbar = toolbar
    }

    fun getToolbar(): Toolbar? {
        return toolbar
    }

    fun setTitleLayout(titleLayout: LinearLayout?) {
        this.titleLayout = titleLayout
    }

    fun getTitleLayout(): LinearLayout? {
        return titleLayout
    }

    fun setTitleView(titleView: AppCompatTextView?) {
        this.titleView = titleView
    }

    fun getTitleView(): AppCompatTextView? {
        return titleView
    }

    fun setExpandIcon(expandIcon: ExpandIconView?) {
        this.expandIcon = expandIcon
    }

    fun getExpandIcon(): ExpandIconView? {
        return expandIcon
    }

    /**
     * Only records whether the app bar is hidden; toggleAppBar relies on it.
     */
    override fun setSmartRefreshing(hidden: Boolean) {
        this.appBarHidden = hidden
    }

    fun isAppBarHidden(): Boolean {
        return appBarHidden
    }

    fun setPresenter(presenter: T?) {
        this.presenter = presenter
    }

    fun getPresenter(): T? {
        return presenter
    }

    override fun beforeInit() {
        super.beforeInit()
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(getLayoutId())

        //创建P层
        presenter = createPresenter()

        appBarLayout = findViewById(R.id.app_bar_layout)
        toolbar = findViewById(R.id.toolbar)
        titleLayout = findViewById(R.id.toolbar_title_layout)
        titleView = findViewById(R.id.toolbar_title)
        expandIcon = findViewById(R.id.toolbar_title_action)

        // Without a toolbar or app bar the rest of setup is skipped: no click listener, action
        // bar, back button, title or elevation.
        val bar: Toolbar = toolbar ?: return
        val appBar: AppBarLayout = appBarLayout ?: return

        //Toolbar
        bar.setOnClickListener({
            onToolbarClick()
        })

        bar.title = ""
        setSupportActionBar(bar)

        val actionBar: ActionBar? = supportActionBar

        //Toolbar back button
        if (isBackEnabled() && actionBar != null) {
            // Builds with that application ID use the standard home-as-up arrow, handled in
            // onOptionsItemSelected; others draw their own icon and handle its click here.
            val  FLAVOR:String  = BuildConfig.APPLICATION_ID
            if (FLAVOR == "com.example.storeapp.variant") {
                actionBar?.setDisplayHomeAsUpEnabled(true)
            } else {
                bar.setNavigationIcon(R.drawable.back_selector)
                bar?.setNavigationOnClickListener {
                    if (shouldFinishOnBack()) ActivityCompat.finishAfterTransition(this)
                }
            }
        }

        //Title
        if (isTitleEnabled() && actionBar != null) {
            // The action bar's own title is hidden so the title view, filled by onTitleChanged, is
            // the only one shown; the expand icon starts in the MORE state.
            actionBar?.setDisplayShowTitleEnabled(false)
            titleView?.setVisibility(View.VISIBLE)
            if (titleLayout != null) {
                titleLayout?.setVisibility(View.VISIBLE)
                expandIcon?.setState(ExpandIconView.MORE, true)
                expandIcon?.setVisibility(if (isExpandIconShown()) View.VISIBLE else View.GONE)
            }
        }

        //AppBar elevation for api 21+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBar.setElevation(10.6f)
        }

    }

    override fun onResume() {
        super.onResume()
        // The cast is unchecked, so the subclass has to be a V. Re-attached on every resume and
        // cleared only in onDestroy, the view stays attached while paused.
        presenter?.attachView(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    fun onToolbarClick() {

    }

    abstract fun getLayoutId(): Int

    fun isBackEnabled(): Boolean {
        return true
    }

    fun isTitleEnabled(): Boolean {
        return true
    }

    fun isExpandIconShown(): Boolean {
        return false
    }

    fun shouldFinishOnBack(): Boolean {
        return true
    }

    override fun onTitleChanged(title: CharSequence, color: Int) {
        super.onTitleChanged(title, color)
        titleView?.setText(title)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (shouldFinishOnBack()) ActivityCompat.finishAfterTransition(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is always consumed, so when shouldFinishOnBack is false the press does
        // nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shouldFinishOnBack()) ActivityCompat.finishAfterTransition(this)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun toggleExpandIcon() {
        expandIcon?.switchState()
    }

    abstract fun createPresenter(): T

    fun setAppBarAlpha(alpha: Float) {
        appBarLayout!!.alpha = alpha
    }

    fun toggleAppBar() {
        val appBar: AppBarLayout = appBarLayout!!
        // The flag first mirrors the current visibility to pick the target, then is inverted to
        // the new state: a visible bar 168 px high animates to translationY -168 and becomes GONE,
        // while a gone bar animates back to 0 and becomes VISIBLE.
        setSmartRefreshing(appBar.visibility == View.GONE)
        appBar.animate().translationY((if (isAppBarHidden()) 0 else -appBar.height).toFloat()).setInterpolator(DecelerateInterpolator(2f)).start()
        setSmartRefreshing(!isAppBarHidden())
        appBar.visibility = if (isAppBarHidden()) View.GONE else View.VISIBLE
    }

    fun animateAppBar(isHide: Boolean) {
        val appBar: AppBarLayout = appBarLayout!!
        // Requires an app bar; visibility switches at once while the slide animates.
        appBar.animate().translationY((if (isHide) -appBar.height else 0).toFloat()).setInterpolator(DecelerateInterpolator(2f)).start()
        appBar.visibility = if (isHide) View.GONE else View.VISIBLE
    }


}
