/*
 * Turns group approval sync events of types 56, 57 and 58 into dispatched events. collectEvents
 * gathers every sender and recipient id into approvalUserIds, and processEvents loads those users
 * in one lookup before walking the events. For each event not yet recorded, processEvents builds
 * and posts the matching event object, then records the event id. The callback gets success once
 * the loop ends, whatever the lookup's status. Approval and refusal events are posted from nested
 * sender lookups, so they may reach listeners after the callback has been answered.
 */
package cn.zensaro.biz.sync.handler;

import android.text.TextUtils;

import cn.zensaro.biz.manager.SyncEventManager;
import cn.zensaro.biz.sync.proto.GroupProtos.SyncEvent;
import cn.zensaro.biz.util.ApiHelper;
import cn.zensaro.biz.util.UserInfoLookup;
import cn.zensaro.common.event.EventDispatcher;
import cn.zensaro.receiver.JsonParser2;
import cn.zensaro.common.log.Logger;
import cn.zensaro.support.google.gson.JsonObject;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.event.GroupApprovalRefuseEvent;
import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GroupApprovalSyncHandler extends BaseSyncHandler {

    private static final String TAG = GroupApprovalSyncHandler.class.getSimpleName();

    /**
     * Sender and recipient ids of every collected event, in first-seen order with no duplicates,
     * loaded together before any event is handled.
     */
    private final Set<Long> approvalUserIds = new LinkedHashSet<>();

    /**
     * True only for 56, 57 and 58, the three types processEvents builds events for.
     */
    static boolean isApprovalEvent(int eventType) {
        switch (eventType) {
            case 56:
                return true;
            case 57:
                return true;
            case 58:
                return true;
            default:
                return false;
        }
    }

    @Override
    protected final void collectEvents(String extra, List<SyncEvent> events, int returnCode) {
        // Ids are only gathered here; events are neither filtered nor sorted, so processEvents
        // handles them in the caller's order.
        for (SyncEvent event : events) {
            approvalUserIds.add(event.getFromUid());
            approvalUserIds.addAll(event.getToUidList());
        }
    }

    @Override
    protected final void processEvents(final List<SyncEvent> events, final BasicCallback callback) {
        // Load all involved users first, then handle each event.
        UserInfoLookup.getUserInfoList(approvalUserIds, new GetUserInfoListCallback(false) {
            @Override
            public final void gotResult(int status, String desc, List<UserInfo> list) {
                // The status and list of the bulk lookup are not read; the loop runs either way.
                for (SyncEvent event : events) {
                    // When this uid check fails, the event is skipped before being recorded, so it
                    // is not marked as handled.
                    if (!ApiHelper.checkUid(strings[2])) {
                        Logger.warn(TAG, strings[3]);
                        continue;
                    }
                    Logger.verbose(TAG, strings[5] + event.getEventId());
                    // Events already stored under key 0 are skipped, and the saveEvent call below
                    // stores each handled one, so replaying the same list posts nothing twice.
                    boolean exist = SyncEventManager.getInstance().hasEvent(0L, event.getEventId());
                    if (exist) {
                        Logger.info(TAG, strings[1] + event.getEventId());
                        continue;
                    }
                    switch (event.getEventType()) {
                        case 56:
                            final GroupApprovalEvent.Builder builder1 = new GroupApprovalEvent.Builder();
                            // An approval with no recipients posts nothing, but the break still
                            // reaches saveEvent, so it is recorded as handled.
                            if (event.getToUidList() == null || event.getToUidList().isEmpty()) {
                                break;
                            }
                            builder1.setcTime(event.getCtime()).setDesc(event.getDesc().toStringUtf8())
                                    .setEventId(event.getEventId()).setEventType(event.getEventType())
                                    .setExtra(event.getExtra()).setGid(event.getGid()).setFromUid(event.getFromUid())
                                    .setToUidList(event.getToUidList()).setFromGid(event.getFromGid())
                                    .setReturnCode(event.getReturnCode());
                            // The event is posted only when this lookup answers, with the sender's
                            // user info attached if one was returned, and without it otherwise.
                            UserInfoLookup.getUserInfo(event.getFromUid(), new GetUserInfoListCallback(false) {
                                @Override
                                public void gotResult(int code, String message, List<UserInfo> infos) {
                                    if (infos != null && !infos.isEmpty()) {
                                        builder1.setFromUserInfo(infos.get(0));
                                    }
                                    EventDispatcher.getInstance().post(builder1.build());
                                }
                            });

                            break;
                        case 57:
                            final GroupApprovalRefuseEvent.Builder builder2 = new GroupApprovalRefuseEvent.Builder();
                            // Same as type 56 but with no check for an empty recipient list.
                            builder2.setcTime(event.getCtime()).setDesc(event.getDesc().toStringUtf8())
                                    .setEventId(event.getEventId()).setEventType(event.getEventType())
                                    .setExtra(event.getExtra()).setGid(event.getGid()).setFromUid(event.getFromUid())
                                    .setToUidList(event.getToUidList()).setFromGid(event.getFromGid())
                                    .setReturnCode(event.getReturnCode());
                            UserInfoLookup.getUserInfo(event.getFromUid(), new GetUserInfoListCallback(false) {
                                @Override
                                public void gotResult(int code, String message, List<UserInfo> infos) {
                                    if (infos != null && !infos.isEmpty()) {
                                        builder2.setFromUserInfo(infos.get(0));
                                    }
                                    EventDispatcher.getInstance().post(builder2.build());
                                }
                            });

                            break;
                        case 58:
                            String description = event.getDesc().toStringUtf8();
                            // Stays 0 when the description is empty or its JSON lacks the key in
                            // strings[0]; otherwise it takes the long stored under that key.
                            long parsedValue = 0;
                            if (!TextUtils.isEmpty(description)) {
                                JsonObject jsonObject = JsonParser2.fromJson(description,
                                        JsonObject.class);
                                if (jsonObject.has(strings[0])) {
                                    parsedValue = jsonObject.getAsJsonPrimitive(strings[0])
                                            .getAsLong();
                                }
                            }
                            GroupApprovedNotificationEvent approvedNotificationEvent = new GroupApprovedNotificationEvent(
                                    false, parsedValue, event.getFromGid(), event.getFromUid(), event.getToUidList());
                            EventDispatcher.getInstance().post(approvedNotificationEvent);
                            break;
                        default:
                            Logger.warn(TAG, strings[4] + event.getEventType());
                    }
                    // Reached for every type, unknown ones included, after the event is posted or
                    // its post is scheduled.
                    SyncEventManager.getInstance().saveEvent(0L, event.getEventId(), event.getCtime());
                }
                // Sent after the loop, before the nested sender lookups for types 56 and 57 may
                // have finished.
                ApiHelper.notifyCallback(callback, 0, SUCCESS);
            }
        });
    }

    private static final String strings[];

    // Decodes the obfuscated string table.
    static {
        String[] encoded = {"", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        // Each character is XORed with a key chosen by its position modulo 5, where positions 0
        // and 1 share one key, and the interned result fills strings by the same index.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int length = chars.length;
            int index = 0;
            do {
                char key;
                switch (index % 5) {
                    case 0:
                    case 1:
                        key = 12;
                        break;
                    case 2:
                        key = 121;
                        break;
                    case 3:
                        key = 83;
                        break;
                    default:
                        key = 109;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (length > index);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * Message sent with status 0 once processEvents has walked every event.
     */
    private static final String SUCCESS;

    static {
        // Built with the same five-position XOR scheme as strings, but with its own key cycle.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            char key;
            switch (index % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 69;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (length > index);
        SUCCESS = new String(chars).intern();
    }
}
