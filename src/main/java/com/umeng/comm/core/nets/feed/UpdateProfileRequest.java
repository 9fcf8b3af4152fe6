/*
 * Builds a PUT request to the user profile path whose parameters, set during preparation, are the
 * user's name and a gender code.
 */
package com.umeng.comm.core.nets.feed;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;

public class UpdateProfileRequest extends Request<Response> {
    
    private CommUser user;

    public UpdateProfileRequest(CommUser user , Listeners.CommListener listener) {
        super(HttpType.PUT ,  "v1/user/profile", listener);
        
        this.user = user;
    }


    @Override
    protected void onPrepare() {
        super.onPrepare();
        
        // 用户昵称
        getParams().putParam("name", user.name);
        // 用户性别, 女为0, 其他为1
        int gender = 1;
        // FEMALE sends 0; any other value, null included, keeps the default 1.
        if (user.gender == CommUser.Gender.FEMALE) {
            gender = 0;
        }
        
        params.putParam("gender", gender);
    }
}
