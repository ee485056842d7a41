/*
 * Robolectric tests drive IxdadexModule the way a uni-app page would, with a recording
 * WXSDKInstance as the page and one monitor placed in OHQDeviceManager's static in-range list,
 * then read back the events the module fired and the toasts it showed. setUp must run first: it
 * grants permissions and resets that static list, which is not rebuilt with each test instance.
 * Sync calls are built from the bind event's deviceId and address, so a bind must come before
 * them. The WeChat checks start each callback activity from its manifest entry and expect it to
 * close at once.
 */
package lhk.fecmall.uniapp;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.ixdadex.lib.device.DeviceType;
import com.ixdadex.lib.model.BPData;
import com.ixdadex.lib.ohc.OHQDeviceManager;
import com.ixdadex.plugin.IxdadexModule;
import com.taobao.weex.WXSDKInstance;

import java.util.*;

import lhk.fecmall.uniapp.wxapi.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final List<Class<? extends Activity>> CALLBACKS = Arrays.asList(WXEntryActivity.class, WXPayEntryActivity.class);
    private final Application app = RuntimeEnvironment.getApplication();
    private final WXSDKInstance page = new WXSDKInstance(app);
    private final IxdadexModule module = new IxdadexModule();
    /**
     * Two readings, so a sync result can be compared against this exact list.
     */
    private final OHQDeviceManager.Monitor monitor = new OHQDeviceManager.Monitor(DeviceType.J730, "BP J730", "00:5F",
            new BPData(120, 80, 70), new BPData(135, 88, 76));

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        module.mWXSDKInstance = page;
        // Clearing first leaves exactly this one monitor in range, whatever an earlier test added
        // or removed.
        OHQDeviceManager.inRange.clear();
        OHQDeviceManager.inRange.add(monitor);
    }

    /**
     * Only the newest event is checked, and an empty event list throws an
     * IndexOutOfBoundsException. Some tests call this just for the name assertion.
     */
    private Map<String, Object> lastEvent(String name) {
        Map.Entry<String, Map<String, Object>> event = page.events.get(page.events.size() - 1);
        assertEquals(name, event.getKey());
        return event.getValue();
    }

    @Test
    public void listsSupportedModelsAfterRefusedKey() {
        assertEquals("[J730]", module.getIxdadexDeviceList().get("IxdadexDeviceList").toString());
        assertTrue(showedToast("初始化失败"));
    }

    @Test
    public void initThenBindReachesThePageElseFails() {
        // A second module gets its own page. The assertions below read only this.page, so the bind
        // result must still reach the module that called startDeviceBind.
        module.initIxdadex();
        IxdadexModule other = new IxdadexModule();
        other.mWXSDKInstance = new WXSDKInstance(app);
        other.initIxdadex();
        module.startDeviceBind();
        Map<String, Object> bound = lastEvent("deviceInfoUpdated");
        assertEquals("BP J730", bound.get("deviceName"));
        assertEquals("00:5F", bound.get("address"));

        // With no monitor in range, the stub's bindDevice reports a failure instead of a bind.
        OHQDeviceManager.inRange.clear();
        module.startDeviceBind();
        Map<String, Object> failed = lastEvent("deviceOperationFailed");
        assertNotNull(failed.get("code"));
        assertNotNull(failed.get("msg"));
    }

    @Test
    public void syncsReadingsOnlyWithTheBoundId() {
        module.startDeviceBind();
        JSONObject params = new JSONObject(lastEvent("deviceInfoUpdated"));
        // The stub only returns readings when bindId equals the deviceId handed out at bind, and
        // the address also matches.
        params.put("bindId", params.get("deviceId"));
        module.startSyncData(params);
        assertEquals(monitor.readings, lastEvent("dataSyncFinished").get("deviceData"));

        params.put("bindId", "another");
        module.startSyncData(params);
        lastEvent("deviceOperationFailed");

        params.remove("bindId");
        module.startSyncData(params);
        assertEquals("未绑定设备", getTextOfLatestToast());
        // The three events are bind, finished and failed: the missing bindId produced only a
        // toast.
        assertEquals(3, page.events.size());
    }

    @Test
    public void bindWithoutPermissionFails() {
        // Denying after setUp's grant leaves the other two permissions in place.
        shadowOf(app).denyPermissions(READ_PHONE_STATE);
        assertNull(module.getIxdadexDeviceList().get("IxdadexDeviceList"));
        module.startDeviceBind();
        assertTrue(showedToast("权限不足"));
        assertEquals("绑定失败", getTextOfLatestToast());
        lastEvent("deviceOperationFailed");
    }

    @Test
    public void weChatOpensEachCallbackWhichCloses() {
        for (Class<? extends Activity> type : CALLBACKS) {
            // An explicit component resolves only if the manifest declares the activity, and
            // exported must be true because WeChat launches it from outside the app.
            Intent intent = new Intent().setClassName("lhk.fecmall.uniapp", type.getName());
            assertTrue(app.getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
            // setup runs the lifecycle through onCreate, where the stub base class calls finish.
            assertTrue(Robolectric.buildActivity(type, intent).setup().get().isFinishing());
        }
    }

    /** The start, not a test: after setUp (the phone's user and the runtime), plays a page and WeChat, printing what they get. */
    @RunWith(RobolectricTestRunner.class)
    public static class Example {
        @Test
        public void run() {
            // Built by hand, so setUp must be called here. The JUnit runner only runs it for
            // AppTest's own tests.
            AppTest phone = new AppTest();
            phone.setUp();
            System.out.println("getIxdadexDeviceList: " + phone.module.getIxdadexDeviceList());
            phone.module.startDeviceBind();
            // Index 0 is the bind event, the first thing fired on this fresh page.
            JSONObject params = new JSONObject(phone.page.events.get(0).getValue());
            params.put("bindId", params.get("deviceId"));
            phone.module.startSyncData(params);
            params.remove("bindId");
            phone.module.startSyncData(params);
            phone.page.events.forEach(event -> System.out.println("event " + event));
            shadowOf(phone.app).getShownToasts().forEach(toast -> System.out.println("toast " + ReflectionHelpers.getField(shadowOf(toast), "text")));

            // This routes the callbacks' Log.i lines to the console.
            ShadowLog.stream = System.out;
            for (Class<? extends Activity> type : CALLBACKS) {
                System.out.println("closed: " + Robolectric.buildActivity(type, new Intent().putExtra("errCode", 0)).setup().get().isFinishing());
            }
        }
    }
}
