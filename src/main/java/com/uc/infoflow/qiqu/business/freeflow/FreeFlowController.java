/*
 * Routes free-flow messages and notifications. Some command ids are answered here directly. The
 * chosen provider type is kept in DeviceStore: 2 selects the FreeFlowUnicomController path and 3
 * the ThirdFreeFlowController path. Other ids are forwarded to the two handlers only while
 * isFreeFlowEnabled holds. Sync queries read the stored state, while async commands start order
 * checks whose OrderResultCallback writes the type back on success. An order-page notification
 * registered by commandId414 is consumed once through notify. Provider state lives in DeviceStore
 * rather than in fields, so static helpers and callbacks see the same values.
 */
package com.uc.infoflow.qiqu.business.freeflow;

import android.os.Bundle;
import android.os.Message;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.assistant.UCCallback;
import com.uc.base.util.string.StringUtils;
import com.uc.business.ConfigHelper;
import com.uc.business.us.UcParamService;
import com.uc.framework.MessageIds;
import com.uc.framework.ModuleRevision;
import com.uc.framework.NotificationIds;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.model.DeviceStore;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public final class FreeFlowController extends ModuleRevision {
    /**
     * Handlers are kept in registration order; handleMessage stops at the first match, while
     * handleMessageSync lets a later match overwrite an earlier result.
     */
    private List handlers = new ArrayList();
    FreeFlowUnicomController unicomController = null;
    ThirdFreeFlowController thirdController = null;

    public FreeFlowController(ControllerContext dio) {
        super(dio);
        this.unicomController = new FreeFlowUnicomController(dio);
        this.handlers.add(this.unicomController);
        this.thirdController = new ThirdFreeFlowController(dio);
        this.handlers.add(this.thirdController);
    }

    @Override // com.uc.framework.ModuleRevision
    public final Object handleMessageSync(Message message) {
        Object obj = null;
        if (message != null) {
            // commandId418 returns the code from getCurrentFreeFlowState: 0, 1 or 2.
            if (MessageIds.commandId418 == message.what) {
                obj = Integer.valueOf(getCurrentFreeFlowState());
            } else if (MessageIds.commandId415 == message.what) {
                // Builds a status Bundle for the caller. The provider fields are filled only when
                // type 2 has an active order, while the carrier list, device id and carrier type
                // are always added.
                Bundle bundle = new Bundle();
                obj = bundle;
                // Stored provider type, or 0 when nothing has been chosen.
                int intValue = DeviceStore.getIntValue("3D0E0CF9DC73726B6F11988B05066D39", 0);
                String str = null;
                int i = 0;
                boolean hasOrder = false;
                if (2 == intValue) {
                    if (FreeFlowUnicomController.isOrderActive()) {
                        str = FreeFlowUnicomController.getPhoneNumber();
                        i = this.unicomController.getFreeFlowState();
                        hasOrder = true;
                    }
                } else if (3 == intValue) {
                    ThirdFreeFlowController.isFreeFlowEnabled();
                }
                if (hasOrder) {
                    bundle.putString("F8168FFD8080478BBFFE139E1D00CE99", str);
                    bundle.putInt("9CAE8425025C11DE1076308B6E01DF07", intValue);
                    bundle.putInt("6970317FC974E52B7A46A661E2984F21", i);
                }
                // The list always holds the single value 2.
                ArrayList<Integer> arrayList2 = new ArrayList<>();
                arrayList2.add(2);
                bundle.putIntegerArrayList("B570443DF71BF6AAD7F5DD9A52EDF4A4", arrayList2);
                // generateDeviceId makes a new random value on every call, so each query gets a
                // different id; the same encrypted string is stored under two keys.
                String encrypted = EncryptHelper.encrypt(generateDeviceId());
                bundle.putString("6656EB2DDC522D8A8F7EAB4029C5C019", encrypted);
                bundle.putString("EFA113B7727D2F886E68129C250F6B07", encrypted);
                bundle.putInt("F16BE57B3A196C4CFC315D8F577BEAF0", FreeFlowUtils.getCarrierType());
            } else if (MessageIds.commandId416 == message.what) {
                // commandId416 records a provider choice from the message data without contacting
                // a server. Type 2 stores the phone number and sets order state 1, which makes
                // isOrderActive true whenever the number is non-empty.
                if (message.peekData() != null) {
                    String string = message.peekData().getString("F8168FFD8080478BBFFE139E1D00CE99", null);
                    int i3 = message.peekData().getInt("9CAE8425025C11DE1076308B6E01DF07", 0);
                    DeviceStore.setIntValue("3D0E0CF9DC73726B6F11988B05066D39", i3);
                    if (2 == i3) {
                        FreeFlowUnicomController.setPhoneNumber(string);
                        FreeFlowUnicomController.setOrderState(1);
                    } else if (3 == i3) {
                        // For type 3 the string goes to a separate key and a second stored int is
                        // reset to 0.
                        DeviceStore.setStringValue("DD820F0283A564854A4DF1064ECB0BCD", string);
                        DeviceStore.setIntValue("06C0001D55B36B461FCD14AC8C513DEE", 0);
                    }
                }
            } else if (MessageIds.commandId425 == message.what) {
                // Returns directly, skipping the handler loop below.
                return Boolean.valueOf(isFreeFlowEnabled());
            }
            // Handlers are consulted only when free flow is enabled and no branch above produced a
            // result. commandId416 leaves obj null, so it still reaches the handlers.
            boolean z = !isFreeFlowEnabled();
            if (obj == null && !z) {
                Iterator it = this.handlers.iterator();
                while (it.hasNext()) {
                    BaseFreeFlowHandler baseFreeFlowHandler = (BaseFreeFlowHandler) it.next();
                    // Every matching handler runs, and obj keeps the last matching handler's
                    // result, which may be null.
                    obj = baseFreeFlowHandler.handlesMessage(message.what) ? baseFreeFlowHandler.handleMessageSync(message) : obj;
                }
            }
        }
        return obj;
    }

    @Override // com.uc.framework.ModuleRevision
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message == null) {
            return;
        }
        boolean z;
        // commandId414 opens the order page in a window with caching off. It uses the configured
        // free_flow_order_url, or a built-in default when that is empty, then registers for the
        // order-page notification so notify can read the result.
        if (MessageIds.commandId414 == message.what) {
            String ucParam = UcParamService.getInstance().getUcParam("free_flow_order_url");
            String str = StringUtils.isEmpty(ucParam) ? "http://m.portal.example/webview/freeflow?app=ucnews-iflow&uc_biz_str=S:custom|K:true" : ucParam;
            WindowLoadParams windowLoadParams = new WindowLoadParams();
            windowLoadParams.isCacheEnabled = false;
            windowLoadParams.url = str;
            Message obtain = Message.obtain();
            obtain.obj = windowLoadParams;
            obtain.what = MessageIds.openUrlCommand;
            sendMessage(obtain);
            // notify removes this registration on the first order-page event, whether or not free
            // flow is enabled at that moment.
            NotificationCenter.getInstance().register(this, NotificationIds.orderPageEvent);
            z = false;
        } else if (MessageIds.commandId417 == message.what) {
            // commandId417 starts an asynchronous order check for type 2 or 3; other types do
            // nothing. message.obj becomes the reply callback only if it is a UCCallback,
            // otherwise the check runs with none.
            if (message != null && message.peekData() != null) {
                Bundle peekData = message.peekData();
                String string = peekData.getString("F8168FFD8080478BBFFE139E1D00CE99", null);
                int i = peekData.getInt("9CAE8425025C11DE1076308B6E01DF07", 0);
                UCCallback uCCallback = (message.obj == null || !(message.obj instanceof UCCallback)) ? null : (UCCallback) message.obj;
                OrderResultCallback orderResultCallback = new OrderResultCallback(this, i, uCCallback);
                if (2 == i) {
                    FreeFlowUnicomController.setPhoneNumber(string);
                    this.unicomController.checkUnicomOrder(orderResultCallback);
                } else if (3 == i) {
                    DeviceStore.setStringValue("DD820F0283A564854A4DF1064ECB0BCD", string);
                    this.thirdController.requestPackage(orderResultCallback);
                }
            }
            z = false;
        } else {
            // z suppresses handler dispatch. commandId421 is not forwarded when
            // getCurrentFreeFlowState is 2, that is when type 3 is stored and enabled, so the
            // cookie update is skipped in that case.
            z = MessageIds.commandId421 == message.what && getCurrentFreeFlowState() == 2;
        }
        // The 414 and 417 branches set z to false, so those ids also go through the handler search
        // when free flow is enabled.
        if (isFreeFlowEnabled() && !z) {
            // Only the first handler that accepts the message handles it.
            Iterator it = this.handlers.iterator();
            while (it.hasNext()) {
                BaseFreeFlowHandler baseFreeFlowHandler = (BaseFreeFlowHandler) it.next();
                if (baseFreeFlowHandler.handlesMessage(message.what)) {
                    baseFreeFlowHandler.handleMessage(message);
                    break;
                }
            }
        }
    }

    @Override // com.uc.framework.ModuleRevision
    public final void notify(NotificationEvent notificationEvent) {
        super.notify(notificationEvent);
        // When free flow is off, an order-page event only removes the registration made by
        // commandId414.
        if (notificationEvent != null && NotificationIds.orderPageEvent == notificationEvent.id && !isFreeFlowEnabled()) {
            NotificationCenter.getInstance().unregister(this, NotificationIds.orderPageEvent);
        }
        if (notificationEvent != null && isFreeFlowEnabled()) {
            if (NotificationIds.syncEvent == notificationEvent.id) {
                FreeFlowUtils.refreshUnionState();
            } else if (NotificationIds.orderRecheckEvent == notificationEvent.id) {
                // Rechecks the order for the stored provider type with no reply callback, so no
                // caller is notified of the outcome.
                int intValue = DeviceStore.getIntValue("3D0E0CF9DC73726B6F11988B05066D39", 0);
                if (2 == intValue) {
                    this.unicomController.checkUnicomOrder(null);
                } else if (3 == intValue) {
                    this.thirdController.requestPackage(null);
                }
            } else if (NotificationIds.orderPageEvent == notificationEvent.id) {
                // Reads the cookies left by the order page, then drops the registration so later
                // order-page events are ignored until commandId414 registers again.
                this.unicomController.updateOrderStateFromCookie();
                NotificationCenter.getInstance().unregister(this, NotificationIds.orderPageEvent);
            }
        }
    }

    /**
     * Maps the stored state to one code: 1 for type 2 with an active order, 2 for type 3 when
     * ThirdFreeFlowController.isFreeFlowEnabled, otherwise 0.
     */
    private int getCurrentFreeFlowState() {
        int intValue = DeviceStore.getIntValue("3D0E0CF9DC73726B6F11988B05066D39", 0);
        if (2 == intValue) {
            return FreeFlowUnicomController.isOrderActive() ? 1 : 0;
        }
        if (3 == intValue) {
            return ThirdFreeFlowController.isFreeFlowEnabled() ? 2 : 0;
        }
        return 0;
    }

    /**
     * Returns "ios", then hex text of an MD5 digest taken over a fresh random UUID's UTF-8 bytes,
     * then a random int as eight lowercase hex digits (for example -1 gives ffffffff and 255 gives
     * 000000ff). Returns null after reporting if any step throws.
     */
    private static String generateDeviceId() {
        String str = null;
        try {
            String uuid = UUID.randomUUID().toString();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(uuid.getBytes("UTF-8"));
            str = "ios" + StringUtils.byteToHexString(messageDigest.digest(uuid.getBytes("UTF-8"))) + String.format("%08x", Integer.valueOf(new Random().nextInt()));
        } catch (Throwable th) {
            ExceptionHandler.processFatalException(th);
        }
        return str;
    }

    /**
     * Config switch 0 disables everything, 2 enables only while a type-2 order is active, and any
     * other value enables unconditionally. Example: switch 2 with no stored phone number gives
     * false.
     */
    private boolean isFreeFlowEnabled() {
        int switchValue = ConfigHelper.getInt("free_flow_switch_key", 0);
        if (switchValue == 0) {
            return false;
        }
        return 2 == switchValue ? FreeFlowUnicomController.isOrderActive() : true;
    }
}
