/*
 * Turns a shop picked from a list into the next screen or event, depending on the group key held
 * by StoreChooseCache. For keys 1 and 2 it runs a chain of network calls: shop managers, then user
 * devices when the task type is 1, then any live task in progress. It ends by opening one of the
 * cruise activities, sometimes after a continue-or-restart dialog. It also keeps a multi-select
 * set of shops in StoreChooseCache's activity-shops map and posts a ParseState event when the
 * choice is confirmed. mTaskType, shopList, devices and the shared dialogBuilder carry state
 * across the chained callbacks. setTaskType and setShopList should come before onFavorShopPicked,
 * and release leaves activity and httpContext null.
 */
package com.dallalix.teldatro.module.cruiseshop.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.ActivityStack;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.cruiseshop.api.CruiseRequestParams;
import com.dallalix.teldatro.cruiseshop.api.CruiseShopApiHolder;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.event.ParseState;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.module.cruiseshop.CruiseSignConfig;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseShopChangeActivity;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseShopTakePhotoActivity;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseVideoChangeActivity;
import com.dallalix.teldatro.module.cruiseshop.event.ShopChangedEvent;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseLiveTaskResult;
import com.dallalix.teldatro.module.cruiseshop.model.ShopManagerResult;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.storechoose.callback.StringCallback;
import com.dallalix.teldatro.storechoose.cache.StoreChooseCache;
import com.dallalix.teldatro.storechoose.holder.FavorShopHolder;
import com.dallalix.teldatro.ui.activity.PosEntryActivity;
import com.dallalix.teldatro.ui.activity.StoreHomeActivity;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CruiseShopPresenter
{
	/**
	 * Task type 1 takes the video path, which needs devices; every other value takes the default
	 * shop path. loadLiveTask sends check type 0 only for 2 and 1 for anything else.
	 */
	private int mTaskType = 2;

	private View view;

	private TaggedRequest httpContext;

	private BaseActivity baseActivity;

	private Activity activity;

	private Map<Integer, FavorShop> favorShops = new HashMap<>();

	/**
	 * Filled by loadUserDevices and read by startCruiseActivity only when the task type is 1.
	 */
	private List<Device> devices = new ArrayList<>();

	/**
	 * Built lazily and reused by every dialog, so each use sets its own message and buttons over
	 * whatever the last dialog left.
	 */
	private AlertDialog.Builder dialogBuilder;

	/**
	 * Only the first constructor sets this; the second leaves it false.
	 */
	private boolean isHistory = false;

	private boolean allChecked = false;

	private CruiseShopPresenter.ContinueCallback callback;

	/**
	 * Set only by the second constructor; updateCheckedState calls it after each selection change,
	 * so that method needs an instance built that way.
	 */
	private StringCallback viewInterface;

	public void setAllChecked(boolean allChecked)
	{
		this.allChecked = allChecked;
	}

	public void setCallback(CruiseShopPresenter.ContinueCallback callback)
	{
		this.callback = callback;
	}

	public void setTaskType(int mTaskType)
	{
		this.mTaskType = mTaskType;
	}

	private ShopListObj shopList;

	public void setShopList(ShopListObj shopList)
	{
		this.shopList = shopList;
	}

	/**
	 * Copies only id, name and coordinates into a fresh ShopListObj; a null argument keeps the
	 * current shopList.
	 */
	public void setShopFromFavor(FavorShop favorShop)
	{
		if (favorShop != null)
		{
			this.shopList = new ShopListObj();
			shopList.setId(favorShop.getId());
			shopList.setName(favorShop.getName());
			shopList.setLatitude(favorShop.getLatitude());
			shopList.setLongitude(favorShop.getLongitude());
		}
	}

	/**
	 * Creates shopList if none was set, then overwrites only latitude and longitude, keeping any
	 * id and name already there.
	 */
	private void updateShopLocation(ShopManagerResult managerResult)
	{
		if (managerResult != null)
		{
			if(this.shopList == null){
				this.shopList = new ShopListObj();
			}
			this.shopList.setLatitude(managerResult.getLatitude());
			this.shopList.setLongitude(managerResult.getLongitude());
		}
	}

	public CruiseShopPresenter(Activity activity, TaggedRequest httpContext, BaseActivity baseActivity, View view, boolean isHistroy)
	{
		this.activity = activity;
		this.httpContext = httpContext;
		this.baseActivity = baseActivity;
		this.view = view;
		this.isHistory = isHistroy;
	}

	public CruiseShopPresenter(Activity activity, TaggedRequest httpContext, BaseActivity baseActivity, StringCallback callback,View view)
	{
		this.activity = activity;
		this.httpContext = httpContext;
		this.baseActivity = baseActivity;
		this.viewInterface = callback;
		this.view = view;
	}

	/**
	 * Only activity and httpContext are cleared; baseActivity, view and the cached state stay, so
	 * no loading call should follow this.
	 */
	public void release()
	{
		this.activity = null;
		this.httpContext = null;
	}

	private void ensureDialog()
	{
		if (dialogBuilder == null)
		{
			this.dialogBuilder = new AlertDialog.Builder(activity).setCancelable(true);
		}
	}

	public Map<Integer, FavorShop> getFavorShops()
	{
		return favorShops;
	}

	/**
	 * Keys 1 and 2 start the manager lookup for a non-null shop. Key 3 opens the store home screen
	 * with the shop as a parcel. Key 6 posts a FavorShopHolder and closes screens above the POS
	 * entry. Key 99 posts a ShopChangedEvent and closes screens above the class stored in the
	 * cache, if any. Any other key does nothing.
	 */
	public void onFavorShopPicked(FavorShop favorShop)
	{
		switch (StoreChooseCache.getInstance().getGroup().getKey())
		{
		case 1:
		case 2:
			if (favorShop != null)
			{
				this.loadShopManager(favorShop.getId());
			}
			break;
		case 3:
			Bundle bundle = new Bundle();
			bundle.putParcelable("INTENT_PARCEL_TAG", favorShop);
			Intent intent = new Intent(activity, StoreHomeActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			break;
		case 6:
			org.greenrobot.eventbus.EventBus.getDefault().post(new FavorShopHolder(favorShop));
			ActivityStack.getInstance().finishActivitiesAbove(PosEntryActivity.class.getSimpleName());
			break;
		case 99:
			org.greenrobot.eventbus.EventBus.getDefault().post(new ShopChangedEvent(favorShop));
			if (StoreChooseCache.getInstance().getClassName() != null)
			{
				ActivityStack.getInstance().finishActivitiesAbove(StoreChooseCache.getInstance().getClassName());
			}
			break;
		}
	}

	/**
	 * An empty selection only shows a toast. Otherwise ids and names are joined in the map's
	 * iteration order: {5→A, 9→B} gives buffer "5,9", pendingBuffer "A,B" and cache {5:"A",
	 * 9:"B"}.
	 */
	public void confirmSelection()
	{
		Map<Integer, FavorShop> mStoreMap = StoreChooseCache.getInstance().getActivityShops();
		if (mStoreMap.size() == 0)
		{
			ToastUtils.showToast(activity, activity.getString(R.string.store_nochiose));
		}
		else
		{
			ParseState msg = new ParseState();
			msg.text = "ORGANIZATION";
			// With everything checked, the event carries only the ready flag and no id or name
			// lists.
			if (allChecked)
			{
				msg.ready = true;
			}
			else
			{
				for (Map.Entry<Integer, FavorShop> entry : mStoreMap.entrySet())
				{

					FavorShop shopTemp = entry.getValue();
					int idTemp = entry.getKey();
					msg.buffer.append(idTemp + ",");
					msg.pendingBuffer.append(shopTemp.getName() + ",");
					msg.cache.put(idTemp, shopTemp.getName());
				}
				// The map is non-empty here, so each buffer ends with a comma, and both are cut by
				// one character to drop it, e.g. "A,B," becomes "A,B".
				if (!StringUtils.isEmpty(msg.pendingBuffer.toString().trim()))
				{
					msg.pendingBuffer.setLength(msg.pendingBuffer.length() - 1);
					msg.buffer.setLength(msg.buffer.length() - 1);
				}
			}
			org.greenrobot.eventbus.EventBus.getDefault().post(msg);
			ActivityStack.getInstance().finishActivitiesAbove(StoreChooseCache.getInstance().getClassName());
		}
	}

	/**
	 * Shops with id -1 are filtered out, so nothing in the cache changes and the view is not
	 * refreshed for them. Valid shops update the cache on an io thread, and then the view is told
	 * on the main thread.
	 */
	public void updateCheckedState(FavorShop favorShop)
	{
		Observable.just(favorShop).filter(new Predicate()
		{
			@Override
			public boolean test(Object o) throws Exception
			{
				return isValidShop((FavorShop) o);
			}

			public boolean isValidShop(FavorShop favorShop) throws Exception
			{
				return favorShop.getId() != -1;
			}
		}).doOnNext(new Consumer()
		{
			@Override
			public void accept(Object o) throws Exception
			{
				updateSelection((FavorShop) o);
			}

			public void updateSelection(FavorShop favorShop) throws Exception
			{
				boolean isCheck = favorShop.isChecked();
				FavorShop shopOld = StoreChooseCache.getInstance().getActivityShops().get(favorShop.getId());
				// A checked shop replaces any entry with the same id; an unchecked shop is removed
				// whether or not it was present.
				if (isCheck)
				{
					if (shopOld != null)
					{
						StoreChooseCache.getInstance().getActivityShops().remove(favorShop.getId());
					}
					StoreChooseCache.getInstance().getActivityShops().put(favorShop.getId(), favorShop);
				}
				else
				{
					StoreChooseCache.getInstance().getActivityShops().remove(favorShop.getId());
				}
			}
		}).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer()
		{
			@Override
			public void accept(Object o) throws Exception
			{
				refreshSelection((FavorShop) o);
			}

			public void refreshSelection(FavorShop favorShop) throws Exception
			{
				viewInterface.onResult(null);
			}
		});
	}

	/**
	 * Packs the shop id as a string, the continue flag, shopList if set, and the live task only
	 * when continuing. Task type 1 opens the video screen with the device list. Other types open
	 * the change screen when continuing; a new task opens the photo screen if photo sign-in is
	 * enabled, and the change screen if not.
	 */
	private void startCruiseActivity(int departmentId, boolean continueTask, CruiseLiveTaskResult liveTaskResult)
	{
		Bundle bundle = new Bundle();
		bundle.putString("INTENT_SHOP_ID", String.valueOf(departmentId));
		bundle.putBoolean("boolean", continueTask);
		if (shopList != null)
		{
			bundle.putSerializable("shop_list", shopList);
		}
		if (continueTask)
		{
			bundle.putSerializable("data", liveTaskResult);
		}
		Class clazz = null;
		switch (mTaskType)
		{
		case 1:
			if (CollectionUtils.isEmpty(devices))
			{
				ToastUtils.showToast(activity, activity.getResources().getString(R.string.no_device_info));
				// No devices means no screen is opened; only the toast is shown.
				return;
			}
			else
			{
				bundle.putSerializable("list", (Serializable) devices);
				clazz = CruiseVideoChangeActivity.class;
			}
			break;
		default:
			if (continueTask)
			{
				clazz = CruiseShopChangeActivity.class;
			}
			else
			{
				if (CruiseSignConfig.isPhotoSignEnabled(activity))
				{
					clazz = CruiseShopTakePhotoActivity.class;
				}
				else
				{
					clazz = CruiseShopChangeActivity.class;
				}
			}
		}

		Intent intent = new Intent(activity, clazz);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * A non-empty manager list moves on: task type 1 fetches devices and does not touch the shop
	 * location, while other types take the location from the first manager before fetching the
	 * live task. An empty list ends the chain with an information dialog. Both error paths end
	 * with a snackbar.
	 */
	public void loadShopManager(final int departmentId)
	{
		baseActivity.showLoadingFull(activity.getResources().getString(R.string.dialog_wait_message), "getShopManager.action", null, false);
		CruiseShopApiHolder.INSTANCE.getCruiseShopApi().getShopManagers(CruiseRequestParams.departmentParams(httpContext, departmentId),
				new ProgressDialogCallback<List<ShopManagerResult>>()
				{
					@Override
					public void onSuccess(List<ShopManagerResult> result)
					{
						if (!CollectionUtils.isEmpty(result))
						{
							switch (mTaskType)
							{
								case 1:
									loadUserDevices(departmentId);
									break;
								default:
									updateShopLocation(result.get(0));
									loadLiveTask(departmentId);
									break;
							}
						}
						else
						{
							baseActivity.dismissLoadingDialogs();
							ensureDialog();
							// The empty negative label and null listener overwrite the negative
							// button a continue dialog may have left on the shared builder.
							dialogBuilder.setMessage(R.string.shop_search_no_manager).setNegativeButton("", null)
									.setPositiveButton(R.string.commit, new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											dialog.dismiss();
										}
									}).show();
						}
					}

					@Override
					protected void onSuccessError(String errorcode, String errorMsg)
					{
						super.onSuccessError(errorcode, errorMsg);
						baseActivity.dismissLoadingDialogs();
						SnackbarUtils.showSnackbar(view, R.string.shop_search_message_error);
					}

					@Override
					public void onFailure(int errorCode, String errorMsg)
					{
						super.onFailure(errorCode, errorMsg);
						baseActivity.dismissLoadingDialogs();
						SnackbarUtils.showSnackbar(view, R.string.shop_search_message_error);
					}
				});
	}

	private void loadUserDevices(int departmentId)
	{
		baseActivity.showLoadingFull(activity.getResources().getString(R.string.alarm_start_video), "getUserDevices.action", null, false);
		CruiseShopApiHolder.INSTANCE.getCruiseShopApi().getUserDevices(CruiseRequestParams.rootDeptParams(httpContext, departmentId), new ProgressDialogCallback<List<Device>>()
		{
			@Override
			public void onSuccess(List<Device> result)
			{
				if (CollectionUtils.isEmpty(result))
				{
					baseActivity.dismissLoadingDialogs();
					ToastUtils.showToast(activity, activity.getString(R.string.no_device_info));
				}
				else
				{
					// Devices are kept only when at least one came back; the live-task step and
					// startCruiseActivity read them later.
					devices = result;
					loadLiveTask(departmentId);
				}
			}

			@Override
			protected void onSuccessError(String errorcode, String errorMsg)
			{
				super.onSuccessError(errorcode, errorMsg);
				baseActivity.dismissLoadingDialogs();
				ToastUtils.showToast(activity, errorMsg);
			}

			@Override
			public void onFailure(int errorCode, String errorMsg)
			{
				super.onFailure(errorCode, errorMsg);
				baseActivity.dismissLoadingDialogs();
				ToastUtils.showToast(activity, errorMsg);
			}
		});
	}

	/**
	 * The check type is derived from mTaskType: 2 sends 0, while 1 or 3 sends 1. The loading
	 * dialog is shown again because the step before may have come straight from another call.
	 */
	private void loadLiveTask(final int departmentId)
	{
		baseActivity.showLoadingFull(activity.getResources().getString(R.string.dialog_wait_message), "getLiveTaskInProgress.action", null, false);
		CruiseShopApiHolder.INSTANCE.getCruiseShopApi().getLiveTaskInProgress(
				CruiseRequestParams.checkTypeParams(httpContext, departmentId, mTaskType != 2 ? 1 : 0),
				new ProgressDialogCallback<CruiseLiveTaskResult>()
				{
					@Override
					public void onSuccess(CruiseLiveTaskResult result)
					{
						super.onSuccess(result);
						baseActivity.dismissLoadingDialogs();
						// A null result means no task is in progress. A new task starts unless in
						// history mode, where a failure toast is shown instead.
						if (result == null)
						{
							if (!isHistory)
							{
								startCruiseActivity(departmentId, false, null);
							}
							else
							{
								ToastUtils.showToast(activity, activity.getString(R.string.cruise_task_get_info_failed));
							}
						}
						else
						{
							showContinueDialog(departmentId, result);
						}
					}

					@Override
					protected void onSuccessError(String errorcode, String errorMsg)
					{
						super.onSuccessError(errorcode, errorMsg);
						baseActivity.dismissLoadingDialogs();
						SnackbarUtils.showSnackbar(view, R.string.shop_search_message_error);
					}

					@Override
					public void onFailure(int errorCode, String errorMsg)
					{
						super.onFailure(errorCode, errorMsg);
						baseActivity.dismissLoadingDialogs();
						SnackbarUtils.showSnackbar(view, R.string.shop_search_message_error);
					}
				});
	}

	/**
	 * In history mode the only choices are confirm, which continues the existing task, or cancel.
	 * Otherwise the user picks continue, which passes the live task on, or restart, which starts
	 * afresh without it. Every button that opens a screen calls the callback first.
	 */
	private void showContinueDialog(int departmentId, CruiseLiveTaskResult result)
	{
		ensureDialog();

		if (isHistory)
		{
			dialogBuilder.setMessage(R.string.cruise_shop_continue_commit).setPositiveButton(R.string.commit, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					if (callback != null)
					{
						callback.onContinue();
					}
					startCruiseActivity(departmentId, true, result);
				}
			}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			}).show();
		}
		else
		{
			dialogBuilder.setMessage(R.string.cruise_shop_find_history)
					.setPositiveButton(R.string.cruise_shop_continue, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							if (callback != null)
							{
								callback.onContinue();
							}
							startCruiseActivity(departmentId, true, result);
						}
					})
					.setNegativeButton(R.string.cruise_shop_restart, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							if (callback != null)
							{
								callback.onContinue();
							}
							startCruiseActivity(departmentId, false, null);
						}
					}).show();
		}
	}

	/**
	 * Told just before a screen is launched from the continue dialog, whichever of the continue or
	 * restart buttons was pressed.
	 */
	public interface ContinueCallback
	{
		void onContinue();
	}
}
