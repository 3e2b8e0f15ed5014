package com.quavidex.locksmith.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavidex.host.Phone;
import com.quavidex.locksmith.AppTestCase;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;

import org.junit.Test;

public class StartTest extends AppTestCase {

    @Test
    public void firstRunAsksForAgreementThenRoutesToLogin() {
        Phone phone = Phone.launch();
        assertEquals(PermissionInstructionActivity.class, phone.top().getClass());
        click(phone, R.id.btn_agree);
        assertTrue(SharePreferecnceUtils.getPermissionConfirm());
        assertEquals(LoginActivity.class, phone.top().getClass());
    }

    @Test
    public void loggingInReachesTheMainScreen() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret1");
        Phone phone = launchLoggedIn(mobile, "secret1");
        assertEquals(mobile, SharePreferecnceUtils.getShareMobile());
    }
}
