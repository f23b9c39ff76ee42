/*
 * Shows the fragment_onlinedevice layout and nothing more: the view is inflated once into rootView
 * and reused, and every handler, setup, data, visibility, network and click callback is empty.
 */
package com.dallalix.teldatro.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.BaseFragment2;
import com.teldatro.framework.network.NetworkEvent;

public class OnlineDeviceFragment extends BaseFragment2
{

    private View rootView;


    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        if (null == rootView)
        {
            // 不要重复加载布局
            rootView = inflater.inflate(R.layout.fragment_onlinedevice, container, false);
        }
        // A reused view may still be attached to its previous container; it is removed first
        // because a view can have only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent)
        {
            parent.removeView(rootView);
        }

        return rootView;
    }


    @Override
    protected void onHandleMessage(Message msg)
    {

    }


    @Override
    protected void initView()
    {

    }


    @Override
    protected void initData()
    {

    }


    @Override
    protected void onFragmentVisible()
    {

    }


    @Override
    protected void onFragmentInvisible()
    {

    }


    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType netType)
    {

    }


    @Override
    public void reload()
    {

    }

    @Override
    public void onClick(View v)
    {

    }
}
