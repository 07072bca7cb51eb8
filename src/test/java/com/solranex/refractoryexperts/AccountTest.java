package com.solranex.refractoryexperts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.solranex.commonlib.utils.ACache;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.login.LoginInActivity;
import com.solranex.refractoryexperts.bean.UserInfoBeans;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void loggedOut() {
        BaseApplication.infodetails = null;
    }

    @Test
    public void logInCachesTheUser() {
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editUsePhone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.editPassWord)).setText("123456");
        login.findViewById(R.id.btnlogin).performClick();
        Backend.waitFor(login::isFinishing);
        UserInfoBeans.DataBean user = (UserInfoBeans.DataBean) ACache.get(login).getAsObject("info");
        assertEquals("13800000001", user.getAccountName());
        assertTrue(user.getI_ui_identifier() > 0);
    }
}
