/*
 * Background thread that reads every User row from the database set by BaseApplication.dbConfig
 * and posts the list to the given Handler as a Message with what 4097. cancel() sets a volatile
 * flag. The flag is checked before the query and again before posting, so a cancel that arrives
 * during the query drops the result but does not stop the query.
 */
package com.dallalix.teldatro.task;

import android.os.Handler;
import android.os.Message;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.model.User;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.xutils.DbManagerFactory;

import java.util.List;

public class DbUserLoader extends Thread {
	
	private String tag = DbUserLoader.class.getSimpleName();
	
	private volatile boolean cancelled = false;

    private Handler handler;
    

	public DbUserLoader(Handler mHandler) {
		this.handler = mHandler;
	}

    /**
     * 停止线程
     */
    public void cancel(){
        cancelled = true;
    }
    
    @Override
    public void run() {
        super.run();

        try{
            if(!cancelled){
                LogUtils.log(tag, "start from Db select user");
                
                List<User> allUsers = DbManagerFactory.getDbManager(BaseApplication.dbConfig).findAll(User.class);
                
                LogUtils.log(tag, "find getUserInfosSuccess");
                
                // 未取消时才发送查询结果
                if(!cancelled){
                    Message msg = new Message();
                    msg.what = 4097;
                    msg.obj = allUsers;
                    handler.sendMessage(msg);
                }
            }
        } catch (com.teldatro.framework.xutils.exception.DbException e){
            e.printStackTrace();
        }
    }
}
