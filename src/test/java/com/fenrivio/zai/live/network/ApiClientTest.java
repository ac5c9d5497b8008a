package com.fenrivio.zai.live.network;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.manager.FollowManager;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.MyConcernData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's own ApiClient reaches the stub server, whose answers come back parsed. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void followIsStoredByTheServerAndReadBack() throws Exception {
        FollowManager.getInstance().follow("L1002");
        AppRunner.run(1000);
        assertTrue(followed().contains("L1002"));

        FollowManager.getInstance().unfollow("L1002");
        AppRunner.run(1000);
        assertFalse(followed().contains("L1002"));
    }

    private static List<String> followed() {
        MyConcernData data = ApiClient.getApi().getMyConcernData(Collections.singletonMap("type", "json"))
                .blockingFirst();
        List<String> ids = new ArrayList<>();
        for (List<GameInfo> list : new List[]{data.getLive().getData_list(), data.getNo_live().getData_list()}) {
            for (GameInfo info : list) {
                ids.add(info.getId());
            }
        }
        return ids;
    }
}
