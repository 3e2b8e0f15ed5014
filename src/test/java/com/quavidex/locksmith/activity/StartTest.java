package com.quavidex.locksmith.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavidex.host.CloudServer;
import com.quavidex.host.Phone;
import com.quavidex.locksmith.R;
import com.quavidex.locksmith.utils.SharePreferecnceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        CloudServer.start(0);
    }

    @Test
    public void firstRunAsksForAgreementThenRoutesToLogin() {
        Phone phone = Phone.launch();
        assertEquals(PermissionInstructionActivity.class, phone.top().getClass());
        phone.top().findViewById(R.id.btn_agree).performClick();
        phone.settle();
        assertTrue(SharePreferecnceUtils.getPermissionConfirm());
        assertEquals(LoginActivity.class, phone.top().getClass());
    }
}
