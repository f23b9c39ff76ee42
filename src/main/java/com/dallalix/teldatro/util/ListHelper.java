/*
 * Gives users, VIP records and favourite shops a section letter (an A-Z initial taken from
 * FavorShopComparator.getPinyinInitial or from pyName, otherwise "#") and sorts some of these
 * lists with the matching comparator. The user and VIP methods change and return the list they
 * were given. The shop methods change the given shops and return a new list holding them. It also
 * scrolls a RecyclerView to an item, turns user ids into a comma-separated string and back, and
 * finds a dbid by binary search on id.
 */
package com.dallalix.teldatro.util;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblaria.okhttplib.utils.ListUtils;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.User;
import com.teldatro.framework.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;

public class ListHelper {


    /**
     * 用户排序按字母表排序
     * @param employeeList
     */
    public static  List<User> sortUsers(@NonNull List<User> employeeList ,int userId){
	
		// Null elements are skipped when letters are set but are still passed to the sort. Any
		// exception, such as an empty name reaching substring(0, 1), is printed here, which ends
		// the loop and skips the sort.
		if (!ListUtils.isEmpty(employeeList)) {
			try {
				for (User user : employeeList) {
					if (user != null) {
						// The display name is preferred; the user name is used only when the
						// display name is null or empty.
						String sortString = !StringUtils.isEmpty(user.getShowName()) ? user.getShowName() : user.getUserName();
						String pinyin = FavorShopComparator.getPinyinInitial(sortString.substring(0, 1));
						if (pinyin.matches("[A-Z]")) {
							user.setSortLetter(pinyin);
						} else {
							user.setSortLetter("#");
						}
						//标记我自己
						user.setMyself(user.getId()==userId?true:false);
					}
				}
				// 根据a-z进行排序
				PinyinComparator mPinyinComparator = new PinyinComparator();
				Collections.sort(employeeList, mPinyinComparator);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


        return employeeList;
    }

    /**
     * Unlike sortUsers, the whole name goes to getPinyinInitial, not just its first character, and
     * an empty name is replaced by "#" first.
     */
    public static List<VipBo> sortVips(@NonNull List<VipBo> vipBoList) {
        try {
            if (!ListUtils.isEmpty(vipBoList)) {
                for (VipBo vipBo : vipBoList) {
                    if (vipBo != null) {
                        String sortString = !StringUtils.isEmpty(vipBo.getName()) ? vipBo.getName() : "#";
                        String pinyin = FavorShopComparator.getPinyinInitial(sortString);
                        if (pinyin.matches("[A-Z]")) {
                            vipBo.setSortLetter(pinyin);
                        } else {
                            vipBo.setSortLetter("#");
                        }
                    }
                }
                // 根据a-z进行排序
                VipBoComparator mPinyinComparator = new VipBoComparator();
                Collections.sort(vipBoList, mPinyinComparator);
            }
        } catch (Exception e) {
            LogUtils.e("Morgan", e.toString());
        }
        return vipBoList;
    }


    /**
     * 普通列表的名字排序（不排序）
     * @param employeeList
     * @param userId
     */
    public static  List<User> assignUserLetters(@NonNull List<User> employeeList ,int userId){
        // Letters are set but the order is left as given. Example: pyName "zhang" gives "Z",
        // "1abc" gives "#", and an empty pyName gives "#".
        if (!ListUtils.isEmpty(employeeList)) {
        for (User user : employeeList) {
                //标记我自己
                user.setMyself(user.getId()==userId?true:false);
                if(TextUtils.isEmpty(user.getPyName())){
                    user.setSortLetter("#");
                }else {
                    String sortString =  user.getPyName().substring(0, 1).toUpperCase();
                    if (sortString.matches("[A-Z]")) {
                        user.setSortLetter(sortString);
                    } else {
                        user.setSortLetter("#");
                    }
                }


            }


        }


        return employeeList;
    }

    

    public static List<FavorShop> assignShopLetters(List<FavorShop> list) {
		// A copy is returned so the caller's list object is not shared. If a caught exception
		// happens, temp is still empty, so the caller gets an empty list.
		List<FavorShop> temp = new ArrayList<>();
		if (!ListUtils.isEmpty(list)) {
			try {
				if (!ListUtils.isEmpty(list)) {
					for (FavorShop company : list) {
						// The letter is the upper-cased first character of pyName; an empty pyName
						// or one that starts with anything but A-Z falls to "#".
						String pinyin = company.getPyName().toUpperCase();
						if (pinyin.matches("[A-Z].*")) {
							company.setSortLetter(pinyin.substring(0, 1));
						} else {
							company.setSortLetter("#");
						}
					}
					temp.addAll(list);
				}
			} catch (ConcurrentModificationException | IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
		return temp;
	}



    public static List<FavorShop> prepareShops(List<FavorShop> list) {
		List<FavorShop> temp = new ArrayList<>();
		if (!ListUtils.isEmpty(list)) {
			try {
				if (!ListUtils.isEmpty(list)) {
					for (FavorShop company : list) {
						String pinyin = FavorShopComparator.getPinyinInitial(company.getName());
						if (pinyin.matches("[A-Z]")) {
							company.setSortLetter(pinyin);
						} else {
							company.setSortLetter("#");
						}

						// Devices are stored as a fastjson string through setDevice. A null or
						// empty device list leaves that field untouched.
						List<Device> devices = company.getDevices();
						if (!ListUtils.isEmpty(devices)) {
							String s = JSON.toJSONString(devices);
							company.setDevice(s);
						}
					}
					temp.addAll(list);
				}
			} catch (ConcurrentModificationException | IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
		return temp;
	}
    
    /**
     * The caller's list is sorted in place, and then its sorted order is copied into the returned
     * list.
     */
    public static List<FavorShop> sortShops(List<FavorShop> list) {
		List<FavorShop> temp = new ArrayList<>();
		if (!ListUtils.isEmpty(list)) {
			try {
				if (!ListUtils.isEmpty(list)) {
					for (FavorShop company : list) {
						String pinyin = FavorShopComparator.getPinyinInitial(company.getName());
						if (pinyin.matches("[A-Z]")) {
							company.setSortLetter(pinyin);
						} else {
							company.setSortLetter("#");
						}
					}
					// 根据a-z进行排序
					Collections.sort(list, new FavorShopComparator());
					temp.addAll(list);
				}
			} catch (ConcurrentModificationException | IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
		return temp;
	}

    public static void scrollToItem(RecyclerView mRecyclerView, LinearLayoutManager manager, int position){
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        // An item at or above the first visible row is brought into view with scrollToPosition.
        if (position <= firstItem ){
            mRecyclerView.scrollToPosition(position);
        }else if ( position <= lastItem ){
            // A visible item's child index is its adapter position minus the first visible
            // position. Example: first 5, position 8 gives child 3; if its top is 240 px,
            // scrolling by 240 puts it at the top edge.
            int top = mRecyclerView.getChildAt(position - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        }else{
            // Same call as for items above; once the item is visible, a later call takes the
            // middle branch.
            mRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * Returns null for a null or empty list; ids 3, 7, 9 give "3,7,9".
     */
    public static String joinUserIds(List<User> users){
        if(ListUtils.isEmpty(users)){
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for(int i=0; i< users.size(); ++i){
            sb.append(users.get(i).getId());
            if(i != users.size()-1){
                sb.append(",");
            }
        }
        return sb.toString().trim();
    }

    /**
     * Reverse of joinUserIds: each part becomes a User that has only its id set. A part that is
     * not an integer throws NumberFormatException. A null or empty string gives an empty list.
     */
    public static List<User> parseUsers(String ids){
        List<User> users = new ArrayList<>();
        if(!StringUtils.isEmpty(ids)){
            String[] split = ids.split(",");
            for(String s: split){
                User user = new User();
                user.setId(Integer.parseInt(s));
                users.add(user);
            }
        }

        return users;
    }

    /**
     * The list must be sorted by id in ascending order. Example: ids [2, 5, 9] and id 9: middle 1
     * (5 < 9) moves left to 2, then middle 2 matches and its dbid is returned; -1 is returned when
     * the id is not found.
     */
    public static int findDbidById(List<User> users , int id){
        int left = 0;
        int right = users.size() - 1;
        while (true){
            if (left > right)
                return -1;

            int middle = (left + right)/2;
            if (users.get(middle).getId() == id)
                return users.get(middle).getDbid();

            if (users.get(middle).getId() < id)
                left = middle+1;
            else
                right = middle -1;
        }
    }
}
