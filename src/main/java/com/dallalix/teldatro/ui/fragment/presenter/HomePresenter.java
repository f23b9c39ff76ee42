/*
 * Presenter for a home screen that starts one asynchronous request per data section through the
 * HomeApi and TagApi singletons and hands each outcome to the attached HomeDataView. Every public
 * method builds request parameters from the caller's TaggedRequest and passes an anonymous
 * callback with three paths: a success path, onSuccessError for a response that reports an error
 * code, and onFailure for a failed call. On success the view gets (true, null, data). On either
 * error path most methods send (false, error_msg, null), and the numeric codes are not passed on.
 * The tag methods also turn a local list of tag models into a comma-separated id string before
 * saving it.
 */
package com.dallalix.teldatro.ui.fragment.presenter;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.dallalix.teldatro.api.endpoints.DefaultParams;
import com.dallalix.teldatro.api.endpoints.HomeApi;
import com.dallalix.teldatro.api.endpoints.TagApi;
import com.dallalix.teldatro.api.endpoints.TagParams;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.model.AccountInfo;
import com.dallalix.teldatro.model.CompanyProblem;
import com.dallalix.teldatro.model.DeviceStatistic;
import com.dallalix.teldatro.model.FlowModel;
import com.dallalix.teldatro.model.HomeMsgModel;
import com.dallalix.teldatro.model.ItemComFunModel;
import com.dallalix.teldatro.model.SevenAllData;
import com.dallalix.teldatro.model.TopRankModel;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.dallalix.teldatro.ui.fragment.contract.HomeDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * The only state is the view held by BasePresenter, reached through getView() inside each
 * callback, so results arrive only while the base class still returns a usable view.
 */
public class HomePresenter extends BasePresenter<HomeDataView> {
    @Override
    public void onDestroyed() {

    }

    /**
     * Fetches the user's shop tags with TagParams.createParams and reports the list, or the error
     * message with a null list, through onUserShopTags.
     */
    public void loadUserShopTags(TaggedRequest t) {
        TagApi.getInstance().getUserShopTags(TagParams.createParams(t), new ProgressDialogCallback<List<UserShopTagModel>>() {
            @Override
            protected void onSuccess(List<UserShopTagModel> userShopTagModels) {
                // The base callback handler runs first, before the view is notified; the same
                // order is kept in every callback below.
                super.onSuccess(userShopTagModels);
                // Any exception from getView() or from the view method is swallowed here, so a
                // failing view call never propagates back into the network callback; every
                // callback in this class uses the same guard.
                try {
                    getView().onUserShopTags(true, null, userShopTagModels);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);

                try {
                    // The cast to List picks the overload of onUserShopTags that takes a null
                    // list.
                    getView().onUserShopTags(false, error_msg, (List<UserShopTagModel>) null);
                } catch (Exception ignored) {
                }
            }

            @Override
            protected void onSuccessError(String errorCode, String error_msg) {
                super.onSuccessError(errorCode, error_msg);

                try {
                    getView().onUserShopTags(false, error_msg, (List<UserShopTagModel>) null);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Requests the seven-day summary with a LoadingDialogCallback instead of the
     * ProgressDialogCallback used by most methods, and reports it through onSevenDayData.
     */
    public void loadSevenDayData(TaggedRequest t) {
        HomeApi.getInstance().getDataOfLastSevenDays(DefaultParams.createParams(t), new LoadingDialogCallback<SevenAllData>() {
            @Override
            protected void onSuccess(SevenAllData sevenAllData) {
                super.onSuccess(sevenAllData);
                try {
                    getView().onSevenDayData(true, null, sevenAllData);
                } catch (Exception ignored) {

                }

            }

            @Override
            protected void onSuccessError(String errorCode, String error_msg) {
                super.onSuccessError(errorCode, error_msg);
                try {
                    // The typed null fixes which onSevenDayData overload is called; the same
                    // pattern recurs in the other error paths.
                    getView().onSevenDayData(false, error_msg, (SevenAllData) null);
                } catch (Exception ignored) {

                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // statusCode is not forwarded; the view only sees that the call failed and the
                // message.
                super.onFailure(statusCode, error_msg);
                try {
                    getView().onSevenDayData(false, error_msg, (SevenAllData) null);
                } catch (Exception ignored) {

                }

            }
        });
    }


    /**
     * Calls countLogs and delivers the resulting AccountInfo to onAccountInfo.
     */
    public void loadAccountInfo(TaggedRequest t) {
        HomeApi.getInstance().countLogs(DefaultParams.createParams(t), new ProgressDialogCallback<AccountInfo>() {
            @Override
            protected void onSuccess(AccountInfo accountInfo) {
                super.onSuccess(accountInfo);
                try {
                    getView().onAccountInfo(true, null, accountInfo);
                } catch (Exception ignored) {

                }

            }

            @Override
            protected void onSuccessError(String errorCode, String error_msg) {
                super.onSuccessError(errorCode, error_msg);
                try {
                    getView().onAccountInfo(false, error_msg, (AccountInfo) null);
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                try {
                    getView().onAccountInfo(false, error_msg, (AccountInfo) null);
                } catch (Exception ignored) {

                }
            }
        });
    }

    /**
     * Loads the home-page problem figure as a CompanyProblem and reports it through
     * onCompanyProblem.
     */
    public void loadCompanyProblem(TaggedRequest t) {
        HomeApi.getInstance().getProblemNumInHomePage(DefaultParams.createParams(t), new ProgressDialogCallback<CompanyProblem>() {
            @Override
            protected void onSuccess(CompanyProblem companyProblem) {
                super.onSuccess(companyProblem);
                try {
                    getView().onCompanyProblem(true, null, companyProblem);
                } catch (Exception ignored) {

                }

            }

            @Override
            protected void onSuccessError(String errorCode, String error_msg) {
                super.onSuccessError(errorCode, error_msg);
                try {
                    getView().onCompanyProblem(false, error_msg, (CompanyProblem) null);
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                try {
                    getView().onCompanyProblem(false, error_msg, (CompanyProblem) null);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Requests passenger traffic as a FlowModel under a loading-dialog callback and reports it
     * through onFlowData.
     */
    public void loadFlow(TaggedRequest t) {
        HomeApi.getInstance().getPassengerTraffic(DefaultParams.createParams(t), new LoadingDialogCallback<FlowModel>() {
            @Override
            protected void onSuccess(FlowModel flowModel) {
                super.onSuccess(flowModel);
                try {
                    getView().onFlowData(true, null, flowModel);

                } catch (Exception ignored) {

                }

            }

            @Override
            protected void onSuccessError(String errorCode, String error_msg) {
                super.onSuccessError(errorCode, error_msg);

                try {
                    getView().onFlowData(false, error_msg, (FlowModel) null);

                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                try {
                    getView().onFlowData(false, error_msg, (FlowModel) null);

                } catch (Exception ignored) {

                }

            }
        });
    }

    /**
     * Loads device statistics and reports them through onDeviceStatistic.
     */
    public void loadDeviceStatistic(TaggedRequest t) {
        HomeApi.getInstance().getDeviceStatistics(DefaultParams.createParams(t), new ProgressDialogCallback<DeviceStatistic>() {
            @Override
            protected void onSuccess(DeviceStatistic deviceStatistic) {
                super.onSuccess(deviceStatistic);
                try {
                    getView().onDeviceStatistic(true, null, deviceStatistic);
                } catch (Exception ignored) {

                }

            }

            @Override
            protected void onSuccessError(String errorCode, String error_msg) {
                super.onSuccessError(errorCode, error_msg);
                try {
                    getView().onDeviceStatistic(false, error_msg, (DeviceStatistic) null);
                } catch (Exception ignored) {

                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                try {
                    getView().onDeviceStatistic(false, error_msg, (DeviceStatistic) null);
                } catch (Exception ignored) {

                }

            }
        });
    }

    /**
     * Requests the hourly top ranking under a loading-dialog callback; success is delivered
     * through onTopRank.
     */
    public void loadTopRank(TaggedRequest t) {
        HomeApi.getInstance().getTopRankHourly(DefaultParams.createParams(t), new LoadingDialogCallback<TopRankModel>() {
            @Override
            protected void onSuccess(TopRankModel topRankModel) {
                super.onSuccess(topRankModel);
                try {
                    getView().onTopRank(true, null, topRankModel);
                } catch (Exception ignored) {

                }
            }

            @Override
            protected void onSuccessError(String errorCode, String error_msg) {
                super.onSuccessError(errorCode, error_msg);
                try {
                    getView().onDeviceStatistic(false, error_msg, (DeviceStatistic) null);
                } catch (Exception ignored) {

                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                try {
                    getView().onDeviceStatistic(false, error_msg, (DeviceStatistic) null);
                } catch (Exception ignored) {

                }

            }
        });
    }

    /**
     * Loads enterprise tags using createCommonTagParams with the argument 1 and reports them
     * through onUserShopTagsUpdated, a different view method from the one loadUserShopTags uses.
     */
    public void loadShopTags(TaggedRequest t) {
        TagApi.getInstance().getNewEnterpriseTags(TagParams.createCommonTagParams(t, 1), new ProgressDialogCallback<List<UserShopTagModel>>() {
            @Override
            protected void onSuccess(List<UserShopTagModel> sevenAllData) {
                super.onSuccess(sevenAllData);
                try {
                    getView().onUserShopTagsUpdated(true, null, sevenAllData);
                } catch (Exception ignored) {
                }
            }

            @Override
            protected void onSuccessError(String errorCode, String error_msg) {
                super.onSuccessError(errorCode, error_msg);
                try {
                    getView().onUserShopTagsUpdated(false, error_msg, (List<UserShopTagModel>) null);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                try {
                    getView().onUserShopTagsUpdated(false, error_msg, (List<UserShopTagModel>) null);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Loads recently used function modules and reports them through onItemFunctions.
     */
    public void loadItemComFunModels(TaggedRequest t) {
        HomeApi.getInstance().getRecentModules(DefaultParams.createParams(t), new ProgressDialogCallback<List<ItemComFunModel>>() {
            @Override
            protected void onSuccess(List<ItemComFunModel> itemComFunModels) {
                super.onSuccess(itemComFunModels);

                try {
                    getView().onItemFunctions(true, null, itemComFunModels);
                } catch (Exception ignored) {
                }
            }

            @Override
            protected void onSuccessError(String errorCode, String error_msg) {
                super.onSuccessError(errorCode, error_msg);
                try {
                    // The plain null is passed without a cast here, unlike the other error paths.
                    getView().onItemFunctions(false, error_msg, null);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);

                try {
                    getView().onItemFunctions(false, error_msg, null);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Saves the tag list with the entry at position left out, then reports to onCountResult with
     * that same position, so the view can tell which row the result refers to. The models list
     * itself is never modified; only the id string sent to the server reflects the removal.
     */
    public void removeTag(TaggedRequest t, final int position, List<UserShopTagModel> models) {

        // Collects the ids to keep. Entries whose id is 0 are skipped as well as the one at
        // position. Example: ids [5, 0, 7, 9] with position 2 give ["5", "9"]. If position is
        // outside 0..size-1, every non-zero id is kept.
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < models.size(); i++) {
            if (position != i && models.get(i).getId() != 0) {
                ids.add(String.valueOf(models.get(i).getId()));
            }
        }
        StringBuilder sb = new StringBuilder();
        // Each id except the last is written with a trailing comma, and the last is added without
        // one, so ["5", "9"] becomes "5,9".
        for (int i = 0; i < ids.size() - 1; i++) {
            sb.append(ids.get(i));
            sb.append(",");
        }
        // When nothing is left to keep, the loop above writes nothing and this guard stops
        // ids.get(-1), so an empty string is sent.
        if (!ids.isEmpty()) {
            sb.append(ids.get(ids.size() - 1));
        }
        String tagIds = sb.toString();
        // The same save endpoint is used by addTag; the server receives the full remaining id
        // list, not a single id to delete.
        TagApi.getInstance().saveUserShopTags(TagParams.createTagIdsParams(t, tagIds), new ProgressDialogCallback<Object>() {

            @Override
            protected void onSuccess(Object sevenAllData) {
                super.onSuccess(sevenAllData);
                try {
                    // position is captured as final so the callback reports the index the caller
                    // asked to remove.
                    getView().onCountResult(true, null, position);
                } catch (Exception ignored) {
                }
            }

            @Override
            protected void onSuccessError(String errorCode, String error_msg) {
                super.onSuccessError(errorCode, error_msg);
                try {
                    getView().onCountResult(false, error_msg, position);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                try {
                    getView().onCountResult(false, error_msg, position);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Inserts the new tag into the caller's list in place, saves the complete resulting id list,
     * and on success hands the added model back through onUserShopTag. The list stays changed
     * whatever the server's outcome.
     */
    public void addTag(TaggedRequest t, final UserShopTagModel userShopTagModel, List<UserShopTagModel> models) {

        // Tags of type 10 always go to the front of the list.
        if (userShopTagModel.getTagType() == 10) {
            models.add(0, userShopTagModel);
        } else if (userShopTagModel.getTagType() == 11) {
            // A type-11 tag goes to index 1 when the list holds an element equal to new
            // UserShopTagModel(10), according to that class's equals, and to index 0 otherwise.
            // Example: with such an element at the front, a type-11 tag lands directly after it.
            models.add((models.indexOf(new UserShopTagModel(10)) == -1) ? 0 : 1, userShopTagModel);
        } else {
            // Any other type is appended at the end.
            models.add(userShopTagModel);
        }
        StringBuilder sb = new StringBuilder();
        // Unlike removeTag, ids of 0 are not filtered here; every element, including the new one,
        // adds its id and a comma.
        for (int i = 0; i < models.size(); i++) {
            sb.append(String.valueOf(models.get(i).getId())).append(",");
        }
        // Drops the trailing comma when anything was written. Example: ids [4, 3, 8] build
        // "4,3,8," and send "4,3,8". An empty builder is sent unchanged, although the insert above
        // always leaves at least one element.
        String tagIds = (sb.length() > 0) ? sb.substring(0, sb.length() - 1) : sb.toString();

        TagApi.getInstance().saveUserShopTags(TagParams.createTagIdsParams(t, tagIds), new ProgressDialogCallback<Object>() {
            @Override
            protected void onSuccess(Object sevenAllData) {
                super.onSuccess(sevenAllData);
                try {
                    // The model is captured as final so success can return the exact object that
                    // was inserted.
                    getView().onUserShopTag(true, null, userShopTagModel);
                } catch (Exception ignored) {
                }
            }

            @Override
            protected void onSuccessError(String errorCode, String error_msg) {
                super.onSuccessError(errorCode, error_msg);

                try {
                    getView().onUserShopTag(false, error_msg, (UserShopTagModel) null);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                try {
                    getView().onUserShopTag(false, error_msg, (UserShopTagModel) null);
                } catch (Exception ignored) {
                }

            }
        });
    }

    /**
     * Re-fetches all user shop tags and reports only the one whose id equals tagId through
     * onUserShopTagUpdated.
     */
    public void findTagById(TaggedRequest t, final int tagId) {
        TagApi.getInstance().getUserShopTags(TagParams.createParams(t), new ProgressDialogCallback<List<UserShopTagModel>>() {
            @Override
            protected void onSuccess(List<UserShopTagModel> userShopTagModels) {
                super.onSuccess(userShopTagModels);

                try {
                    // Starts from a freshly constructed model, so if no id matches the view still
                    // receives a non-null, default-built model.
                    UserShopTagModel tagModel = new UserShopTagModel();
                    // The first match wins and the loop stops there. A null list would throw
                    // inside the loop; the catch swallows it and the view is not notified.
                    for (UserShopTagModel userShopTagModel : userShopTagModels) {
                        if (userShopTagModel.getId() == tagId) {
                            tagModel = userShopTagModel;
                            break;
                        }
                    }
                    getView().onUserShopTagUpdated(true, null, tagModel);

                } catch (Exception ignored) {

                }
            }


            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);

                try {
                    // The error paths of this method report through onUserShopTags with a null
                    // list rather than through onUserShopTagUpdated.
                    getView().onUserShopTags(false, error_msg, (List<UserShopTagModel>) null);
                } catch (Exception ignored) {

                }


            }

            @Override
            protected void onSuccessError(String errorCode, String error_msg) {
                super.onSuccessError(errorCode, error_msg);

                try {
                    getView().onUserShopTags(false, error_msg, (List<UserShopTagModel>) null);
                } catch (Exception ignored) {

                }

            }
        });
    }

    /**
     * Fetches the most recent message and reports it through onHomeMessage.
     */
    public void loadHomeMsg(TaggedRequest t) {
        HomeApi.getInstance().getLastMessage(DefaultParams.createParams(t), new ProgressDialogCallback<HomeMsgModel>() {
            @Override
            protected void onSuccess(HomeMsgModel homeMsgModel) {
                super.onSuccess(homeMsgModel);

                try {
                    getView().onHomeMessage(true, null, homeMsgModel);
                } catch (Exception ignored) {

                }
            }

            @Override
            protected void onSuccessError(String errorCode, String error_msg) {
                super.onSuccessError(errorCode, error_msg);

                try {
                    getView().onHomeMessage(false, error_msg, (HomeMsgModel) null);
                } catch (Exception ignored) {

                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);

                try {
                    getView().onHomeMessage(false, error_msg, (HomeMsgModel) null);
                } catch (Exception ignored) {

                }

            }
        });
    }
}
