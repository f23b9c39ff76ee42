/*
 * Shows a full-screen pop-up that filters a caller-supplied list of FavorShop objects by name as
 * the user types, and shows the matches in a RecyclerView. setList must be called first so that
 * searches and device requests use the caller's list and token. Text changes are debounced by 600
 * ms and stripped of whitespace, then matched case-insensitively as substrings, and switchMap
 * drops a search that a newer query replaces. When scrolling stops or new results appear, visible
 * rows that have a device count but no loaded devices are requested from getShopList.action, and
 * the returned devices are copied into both the source list and the adapter rows. Row taps, favor
 * taps and dismissal are forwarded to the IShopSearchListener.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DeviceInfo;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.ui.adapter.ShopChangeAdapter;
import com.dallalix.teldatro.ui.fragment.ShopFragment;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.widgets.XEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ShopSearchPopWindowChange
{

    private RecyclerView mRecyclerView;

    private PopupWindow popupWindow;

    private StateView mStateView;

    private Activity activity;

    private XEditText searchEdit;

    private TextView cancel;

    /**
     * Created in initViews, which runs in the constructor, so it is set before any text event can
     * reach the pipeline.
     */
    private ShopChangeAdapter adapter = null;

    /**
     * Searched on every query and updated in place when devices arrive; setList replaces it with
     * the caller's own list object, so those device updates show up in the caller's list as well.
     */
    private List<FavorShop> list = new ArrayList<>();

    /**
     * Last non-empty result set handed to the adapter; an empty search result leaves it unchanged.
     */
    private List<FavorShop> searchList = new ArrayList<>();

    /**
     * One-shot flag set after new results are scrolled to the top, so that the next onScrolled
     * callback requests devices for the rows then visible without waiting for a scroll-state
     * change.
     */
    private boolean isMoveToPosition = false;

    /**
     * Sent with every device request; it stays null until setList is called.
     */
    private String token;

    public interface IShopSearchListener
    {

        /**
         * Called only when ShopFragment.viewMode is not 1; in mode 1 the pop-up handles the tap
         * itself.
         */
        void onVideo( FavorShop favorShop, int clickPos );

        /**
         * The first argument receives the id value the adapter reports; the adapter's row position
         * is not passed on.
         */
        void onFavor(int position, ImageButton favor , boolean isFavor);

        /**
         * Fired on every dismissal of the pop-up, and also after a device tap in viewMode 1.
         */
        void onDismiss();
    }

    private IShopSearchListener listener;

    public void setListener( IShopSearchListener listener )
    {
        this.listener = listener;
    }

    public void setList( List<FavorShop> list , String token)
    {
        this.list = list;
        this.token = token;
    }

    /**
     * Builds the pop-up and starts the text-change pipeline at once, so searching works from
     * construction onward, before show is ever called.
     */
    public ShopSearchPopWindowChange( Activity activity )
    {

        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        // 引入视窗布局
        View contentView = inflater.inflate( R.layout.activity_shop_choose_search, null );

        // 创建弹出窗口，宽高适应屏幕，允许获得焦点
        popupWindow = new PopupWindow( contentView, -1, -1, true );
        popupWindow.setBackgroundDrawable( new BitmapDrawable() );// 点击外部关闭，需要
        // initViews must run before addEvents, which uses cancel, searchEdit, adapter and
        // mStateView.
        initViews( contentView );
        addEvents();

    }

    protected void initViews( View contentView )
    {

        mRecyclerView = (RecyclerView)contentView.findViewById( R.id.shop_choose_search_list );
        mStateView = (StateView)contentView.findViewById( R.id.shop_choose_search_stateview );
        searchEdit = (XEditText)contentView.findViewById( R.id.shop_choose_search_edit );
        cancel = (TextView)contentView.findViewById( R.id.shop_choose_search_cancel );

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( activity );
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration( activity, DividerItemDecoration.VERTICAL );

        mRecyclerView.setLayoutManager( linearLayoutManager );
        mRecyclerView.addItemDecoration( mDividerItemDecoration );
        mRecyclerView.setHasFixedSize( true );
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 设置适配器
        adapter = new ShopChangeAdapter( activity, new ShopChangeAdapter.ShopItemListener()
        {

            @Override
            public void onVideo(FavorShop favorShop, int clickPos ) {
                // In viewMode 1, clickPos indexes the shop's device list; an offline device
                // (status other than 1) shows a toast and keeps the pop-up open, while an online
                // one is posted on the EventBus and then dismissed.
                if(ShopFragment.viewMode ==1){
                    Device d = favorShop.getDevices().get( clickPos);
                    if(d!=null)
                    {
                        if(d.getStatus()!=1)
                        {
                            ToastUtils.showToast(activity, activity.getString(R.string.device_offline));
                            return;
                        }else
                        {
                            EventBus.getDefault().post( new DeviceInfo(d.getName(), d.getUrl(),d.getId()) );
                        }
                    }
                    // A null device skips the EventBus post but still reaches onDismiss.
                    if(listener!=null)
                    {
                        listener.onDismiss();
                    }
                }else
                {
                    if(listener!=null)
                    {
                        listener.onVideo( favorShop , clickPos);
                    }
                }


            }

            @Override
            public void onFavor( int id, ImageButton favor, int position, boolean isFavor )
            {
                if(listener!=null)
                {
                    listener.onFavor( id, favor, isFavor);
                }
            }
        } );
        mRecyclerView.setAdapter( adapter );
        // Device lists are loaded only for rows the user can see, driven by this listener.
        mRecyclerView.addOnScrollListener( getOnVisibleItemListener( linearLayoutManager ) );
        // Covers every dismissal, including onBack and touches outside the window.
        popupWindow.setOnDismissListener( new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                if(listener!=null)
                {
                    listener.onDismiss();
                }
            }
        } );

    }

    protected void addEvents()
    {
        cancel.setOnClickListener( new View.OnClickListener()
        {
            @Override public void onClick( View v )
            {
                onBack();
            }
        } );

        // 过滤空格、操作频繁以及内容为空的问题
        searchEdit.getXEditText().requestFocus();
        // Debounce delivers on the main thread, so the filter below can reset the adapter and
        // state view directly.
        RxTextView.textChanges(searchEdit.getXEditText())
                .debounce( 600, TimeUnit.MILLISECONDS ,AndroidSchedulers.mainThread())
                .filter( new Predicate<CharSequence>()
                {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull CharSequence charSequence) throws Exception {
                        if(adapter !=null)
                        {
                            adapter.clearList();
                            adapter.notifyDataSetChanged();
                            mStateView.showContent();
                        }
                        // Every settled change clears the visible results first, so deleting the
                        // text empties the list; only text with non-whitespace characters goes on.
                        // For example, "  ab c " becomes "abc" and passes.
                        return  !StringUtils.isEmpty( charSequence.toString().replaceAll("\\s*", "") );
                    }
                } )
                .subscribeOn(AndroidSchedulers.mainThread())
                .switchMap( new Function<CharSequence, ObservableSource<List<FavorShop>>>()
                {
                    @Override
                    public ObservableSource<List<FavorShop>> apply(@io.reactivex.annotations.NonNull CharSequence charSequence) throws Exception {
                        // The same whitespace removal as the filter, so "a b" searches for "ab".
                        final String search = charSequence.toString().replaceAll("\\s*", "");
                        // The subscribeOn nearest the source picks the main thread, so showLoading
                        // and the search below both run on it.
                        return Observable.just( search )
                                .doOnNext( new Consumer<String>()
                                {
                                    @Override
                                    public void accept(@io.reactivex.annotations.NonNull String o) throws Exception {
                                        mStateView.showLoading();
                                    }
                                } )
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.computation())
                                .map(new Function<String, List<FavorShop>>()
                                {
                                    @Override
                                    public List<FavorShop> apply(@io.reactivex.annotations.NonNull String s) throws Exception {
                                        // Reads the field at each query, so a list passed to
                                        // setList after construction is searched.
                                        return searchShop( s, list );
                                    }
                                } )
                                ;
                    }
                } )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<FavorShop>>()
                {
                    // Non-empty results replace the adapter content and scroll to the top;
                    // isMoveToPosition makes the scroll callback fetch devices for the new rows.
                    // An empty result shows the no-shop message.
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull List<FavorShop> favorShops) throws Exception {
                        if(!CollectionUtils.isEmpty( favorShops ))
                        {
                            if(adapter !=null)
                            {
                                searchList = favorShops;
                                adapter.clearList();
                                adapter.setList( searchList );
                                adapter.notifyDataSetChanged();
                                mStateView.showContent();
                                isMoveToPosition = true;
                                mRecyclerView.scrollToPosition(0);
                            }
                        }else
                        {
                            mStateView.showEmptyWithMsg(R.string.loading_shop_no);
                        }

                    }
                });


    }

    /**
     * Returns, in source order, every shop whose lower-cased name contains the lower-cased query.
     * A query of "ab" matches "Lab Store". An empty query or an empty source list yields an empty
     * list.
     */
    private List<FavorShop> searchShop(String search , List<FavorShop> list)
    {
        List<FavorShop> searchList = new ArrayList<>();
        if(StringUtils.isEmpty(search))
        {
            return searchList;
        }

        if(!CollectionUtils.isEmpty(list))
        {
            for(FavorShop shop : list)
            {
                final  String name = shop.getName().toLowerCase();
                final String query = search.toLowerCase();

                if(name.contains( query))
                {
                    searchList.add( shop );
                }
            }
        }
        return searchList;
    }


    /**
     * Hides the keyboard and clears the results before dismissing; the dismissal also fires
     * listener.onDismiss.
     */
    private void onBack()
    {
        if(searchEdit !=null)
        {
            ToastUtils.hideKeyboard(activity, searchEdit.getXEditText());
        }
        adapter.clearList();
        adapter.notifyDataSetChanged();
        dismiss();
    }

    private RecyclerView.OnScrollListener getOnVisibleItemListener( LinearLayoutManager layoutManager )
    {
        return new RecyclerView.OnScrollListener()
        {
            @Override public void onScrollStateChanged( RecyclerView recyclerView, int newState )
            {
                super.onScrollStateChanged( recyclerView, newState );
                switch( newState )
                {
                    // Each time scrolling settles, devices are requested for the rows now on
                    // screen.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 停止滚动
                        scrollToGetDevices( layoutManager );
                        break;
                }
            }

            @Override public void onScrolled( RecyclerView recyclerView, int dx, int dy )
            {
                // The flag is cleared before the fetch, so only one extra request follows each new
                // result set.
                if( isMoveToPosition )
                {
                    isMoveToPosition = false;
                    scrollToGetDevices( layoutManager );
                }
            }
        };
    }

    /**
     * Collects the ids of visible rows that have an empty device list but a positive device count.
     * Both positions are -1 when nothing is laid out, and the guard skips that case.
     */
    private void scrollToGetDevices( LinearLayoutManager layoutManager )
    {
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        if( firstItemPosition >= 0 && lastItemPosition >= 0 )
        {
            StringBuilder sb = new StringBuilder();
            // The upper bound is inclusive, so the last visible row is checked too.
            for( int i = firstItemPosition ; i < lastItemPosition + 1 ; i++ )
            {
                if(CollectionUtils.isEmpty(adapter.getItem(i).getDevices())&& adapter.getItem( i ).getDeviceCount() > 0 )
                {
                    sb.append( "," ).append( adapter.getItem( i ).getId() );
                }

            }

            // Drops the leading comma. For example, ",7,9" becomes "7,9". With no matches the
            // builder stays empty, the result is "", and getDeviceList returns early.
            sb.replace( 0, 1, "" );
            getDeviceList( sb.toString() );

        }
    }

    /**
     * 获取适配器中，可见设备列表
     * @param depIds
     */
    private void getDeviceList(@NonNull String depIds )
    {
        // 获取每个item 对应的对象，并分别获取他们的设备列表
        if( StringUtils.isEmpty( depIds ) )
        {
            return;
        }

        // One request covers all the collected ids, sent as a single comma-separated depId value.
        RequestParams params = new RequestParams();
        params.put( "token", token );
        params.put( "depId", depIds );
        HttpClient.post( "getShopList.action", params, new JsonResponseHandler<String>()
        {
            @Override
            public void onStart()
            {

            }

            @Override
            public void onSuccess( String response )
            {
                BaseNetData<BaseNetListData<FavorShop>> data = JSON.parseObject( response, new TypeReference<BaseNetData<BaseNetListData<FavorShop>>>()
                {
                } );
                // The response is used only when it parses and its result passes StringUtils.isOk;
                // any other response is ignored.
                if( data != null && StringUtils.isOk( data.getResult() ) )
                {

                    if( data.getData().getData() != null )
                    {

                        // Only shops that came back with devices are merged; the others keep their
                        // empty lists and are asked for again after a later scroll.
                        Flowable.fromIterable( data.getData().getData() )
                                .onBackpressureLatest()
                                .filter( new Predicate<FavorShop>()
                                {
                                    @Override
                                    public boolean test( @io.reactivex.annotations.NonNull FavorShop favorShop ) throws Exception
                                    {
                                        return !CollectionUtils.isEmpty( favorShop.getDevices() );
                                    }
                                } )
                                .doOnNext( new Consumer<FavorShop>()
                                {
                                    // Copies the devices onto the first source-list shop with the
                                    // same id, so a later search shows them without another
                                    // request.
                                    @Override
                                    public void accept( @io.reactivex.annotations.NonNull FavorShop favorShop ) throws Exception
                                    {
                                        for( FavorShop shop : list )
                                        {
                                            if( shop.getId() == favorShop.getId() )
                                            {
                                                shop.setDevices( favorShop.getDevices() );
                                                break;
                                            }
                                        }
                                    }
                                } )
                                .subscribeOn( Schedulers.computation() )
                                .observeOn(AndroidSchedulers.mainThread())
                                .map( new Function<FavorShop, Integer>()
                                {
                                    // Runs on the main thread and finds the adapter row with the
                                    // same id, then stores the devices on it. It returns that
                                    // row's index, or -1 when the shop is no longer shown.
                                    @Override
                                    public Integer apply( @io.reactivex.annotations.NonNull FavorShop favorShop ) throws Exception
                                    {

                                        if( adapter.getItemCount() > 0 )
                                        {
                                            for(int  i= 0; i < adapter.getItemCount() ; i++ )
                                            {
                                                if( adapter.getItem( i ).getId() == favorShop.getId() )
                                                {
                                                    adapter.getItem( i ).setDevices( favorShop.getDevices() );
                                                    return i;
                                                }
                                            }
                                        }
                                        return -1;
                                    }
                                } )
                                .subscribe( new Consumer<Integer>()
                                {
                                    @Override
                                    public void accept( @io.reactivex.annotations.NonNull Integer position ) throws Exception
                                    {
                                        // Only the changed row is redrawn; -1 means the row has
                                        // left the current results.
                                        if( position != -1 )
                                        {
                                            adapter.notifyItemChanged( position );
                                        }
                                    }
                                } );

                    }

                }
            }

            // Failures are ignored; the rows keep empty device lists and qualify again the next
            // time scrolling settles.
            @Override
            public void onFailure( int failureCode, String msg )
            {

            }
        } );

    }

    /**
     * Safe to call when the pop-up is already hidden; an actual dismissal fires
     * listener.onDismiss.
     */
    public void dismiss()
    {
        if( popupWindow != null && popupWindow.isShowing() )
        {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing()
    {
        return  popupWindow.isShowing();
    }

    /**
     * Resets the pop-up before showing it below the anchor view. Clearing the text also produces a
     * text change that, 600 ms later, clears the list again and then stops at the empty-text
     * filter.
     */
    public void show( View view )
    {
        mStateView.showContent();
        if(searchEdit !=null)
        {
            searchEdit.setXEditTextContent( "" );
            // The keyboard is requested after 200 ms, once the window has had time to appear.
            searchEdit.postDelayed( new Runnable()
            {
                @Override
                public void run()
                {
                    ToastUtils.showKeyboard(activity, searchEdit.getXEditText());
                }
            } , 200  );
        }
        if(adapter !=null)
        {
            // 每次显示之前，都清除所有数据
            adapter.clearList();
            adapter.notifyDataSetChanged();
        }
        popupWindow.update();
        popupWindow.showAsDropDown(view);



    }
}
