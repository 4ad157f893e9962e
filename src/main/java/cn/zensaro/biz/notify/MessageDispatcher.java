/*
 * Parses raw command, header and payload bytes into a server response and routes its packet by
 * message type. Targets are sync, receipt, room and group handlers, the message store, the event
 * hub, or the per-request channel registered for the response's request id. If the packet router
 * reports a reinit, the same bytes are parsed again before dispatch. completeRequest tells a
 * registered channel that its request has ended. Notification clicks run inside a Task-executed
 * callable that finds the conversation, clears its unread count, and then either posts a click
 * event to subscribers or launches the app. Log tags, log texts and uid-check arguments come from
 * two string tables decoded when the class loads.
 */
package cn.zensaro.biz.notify;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.zensaro.common.event.EventHub;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.Task;
import cn.zensaro.biz.cache.ConversationCache;
import cn.zensaro.biz.handler.GroupHandler;
import cn.zensaro.biz.handler.ReceiptHandler;
import cn.zensaro.biz.handler.RoomHandler;
import cn.zensaro.biz.message.MessageStore;
import cn.zensaro.biz.model.Conversation2;
import cn.zensaro.biz.protocol.ChannelRegistry;
import cn.zensaro.biz.protocol.PacketRouter;
import cn.zensaro.biz.protocol.ServerResponse;
import cn.zensaro.biz.protocol.proto.ChatNoticeProtos.ProtoChatNotice;
import cn.zensaro.biz.protocol.proto.EventProtos;
import cn.zensaro.biz.protocol.proto.GroupProtos;
import cn.zensaro.biz.protocol.proto.MetadataProtos.ProtoMetadata;
import cn.zensaro.biz.protocol.transport.ChannelHandler;
import cn.zensaro.biz.protocol.transport.ProtoPacket;
import cn.zensaro.biz.util.ApiHelper;
import cn.zensaro.biz.util.UserInfoLookup;
import cn.zensaro.support.google.protobuf.ByteString;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ChatRoomNotificationEvent;
import cn.jpush.im.android.api.event.CommandNotificationEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.jmrtc.JMRtcNotificationEvent;
import cn.jpush.im.android.api.model.Message;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 消息派发
 */
public final class MessageDispatcher {

    /**
     * Decoded once at class load with the stringKey pattern. Its entries serve as log tags and
     * texts, and as the arguments passed to ApiHelper.checkUid.
     */
    private static final String[] STRINGS = decode(new String[]{
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
    }, false);

    // 通知点击处理所用的字符串表
    private static final String[] NOTIFICATION_STRINGS = decode(new String[]{
            "", "", "", "", "", "", "", ""
    }, true);

    /**
     * Holds the ids of members that handleMemberList has already passed to the message store. It
     * is public, static and shared, and is checked with contains, so each lookup scans the whole
     * list.
     */
    public static List<Long> processedIds = new ArrayList<Long>();

    /**
     * 解码字符串表
     */
    private static String[] decode(String[] encoded, boolean notification) {
        // Each character is XORed with a key chosen by its index within its own string, so
        // applying the same key again restores the input. For example, index 7 of a
        // non-notification entry uses stringKey(7): 7 % 5 is 2, which falls to the default of 10.
        // Results are interned.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ (notification ? notificationKey(i) : stringKey(i)));
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * The key repeats every five positions, and positions 2 and 3 share the default value.
     */
    private static int stringKey(int position) {
        switch (position % 5) {
            case 0:
                return 52;
            case 1:
                return 118;
            case 4:
                return 45;
            default:
                return 10;
        }
    }

    /**
     * Each of the five positions in the cycle gets its own value here.
     */
    private static int notificationKey(int position) {
        switch (position % 5) {
            case 0:
                return 53;
            case 1:
                return 94;
            case 2:
                return 6;
            case 3:
                return 82;
            default:
                return 54;
        }
    }

    /**
     * 消息体不为空，则解析负载成消息
     *
     * @param cmdId   命令
     * @param header  头部
     * @param payload 负载
     */
    public static void dispatch(final int cmdId, byte[] header, byte[] payload) {
        // This returns null when the header or payload is null, or when cmdId is anything other
        // than 100.
        ServerResponse resp = parseResponse(cmdId, header, payload);
        Logger.verbose(STRINGS[0], STRINGS[16]);
        boolean isReInitOk = false;
        if (resp == null) {
            Logger.fail(STRINGS[0], STRINGS[27]);

        } else {
            // Consulted only for a non-null response. When it returns true, the response is
            // rebuilt below from the same bytes and the first object is dropped.
            isReInitOk = PacketRouter.reinitIfNeeded(resp);
        }
        if (isReInitOk) {
            resp = parseResponse(cmdId, header, payload);
        }
        // A missing response or a nonzero code ends dispatch. String concatenation prints "null"
        // for the missing case instead of throwing.
        if ((resp == null) || (resp.code != 0)) {
            Logger.debug(STRINGS[1], STRINGS[19] + resp);
            return;
        }
        // The request id is the key for channel lookups in the type 1000 and default branches, and
        // is passed along to routeSyncPacket.
        long requestId = resp.getRid();

        ProtoPacket pbPacket = resp.getPacket();
        if (pbPacket == null) {
            Logger.error(STRINGS[1], STRINGS[26]);
            return;
        }
        Logger.debug(STRINGS[1], STRINGS[20] + pbPacket.toString());
        int msgType = pbPacket.getMsgType();
        Logger.info(STRINGS[1], STRINGS[28] + msgType);
        // 除类型 1 外，其余通知都需先通过校验
        if (msgType != 1 && !ApiHelper.checkUid(STRINGS[17])) {
            // A failed check returns without logging anything. The inner checks for types 48 and
            // 54 log an error instead.
            return;
        }

        switch (msgType) {
            case 13: // 同步事件通知
                GroupProtos.SyncEvent syncEvent = (GroupProtos.SyncEvent) pbPacket.getBody();
                // For sync type 1, a fresh response is parsed from the raw bytes and its packet is
                // routed with the request id. handleSyncEvent below still runs for every sync
                // type.
                if (1 == syncEvent.getSyncType()) {
                    ServerResponse reLoadEventResponse = parseResponse(cmdId, header,
                            payload);
                    if (reLoadEventResponse != null) {
                        ProtoPacket packet = reLoadEventResponse.getPacket();
                        Logger.verbose(STRINGS[0], STRINGS[24]);
                        if (packet == null) {
                            Logger.fail(STRINGS[0], STRINGS[25]);
                        } else {
                            PacketRouter.routeSyncPacket(requestId, packet);
                        }
                    }
                }
                EventSyncHandler.getInstance().handleSyncEvent(syncEvent);
                break;
            case 14:
                // Member lists go through handleMemberList, which skips ids that were already
                // processed.
                handleMemberList(pbPacket);
                break;
            case 39:
                Logger.debug(STRINGS[1], STRINGS[14]);
                break;
            case 40:
                ReceiptHandler.getInstance().handlePacket(pbPacket);
                break;
            case 48: // 聊天消息
                // This is a second uid check with its own argument, on top of the general one
                // above.
                if (!ApiHelper.checkUid(STRINGS[8])) {
                    Logger.error(STRINGS[1], STRINGS[9]);
                    return;
                } else {
                    EventProtos.MessageNotice notice = (EventProtos.MessageNotice) pbPacket.getBody();
                    Logger.notice(STRINGS[1], STRINGS[10] + notice.getId());
                    MessageStore.getInstance().onMessageNotice(notice);
                }
                break;
            case 60:
                RoomHandler.getInstance().handlePacket(pbPacket);
                break;
            case 63:
                GroupHandler.getInstance().handlePacket(pbPacket);
                break;
            case 58: { // 命令通知
                // The body is cast straight to the expected proto type. A body of any other type
                // throws ClassCastException out of dispatch.
                GroupProtos.CommandNotice notice =
                        (GroupProtos.CommandNotice) pbPacket.getBody();
                long groupId = notice.getGroupId();
                long from = notice.getFromUid();
                int commandType = notice.getCommandType();
                String commandMsg = notice.getMessage().toStringUtf8();

                // The raw integer command type is mapped through Type.get and the message bytes
                // are decoded as UTF-8.
                CommandNotificationEvent event =
                        new CommandNotificationEvent(groupId, from,
                                CommandNotificationEvent.Type.get(commandType), commandMsg);
                EventHub.getInstance().post(event);
                break;
            }
            case 68: { // 聊天通知
                final ProtoChatNotice notice =
                        (ProtoChatNotice) pbPacket.getBody();
                final long groupId = notice.getTargetId();
                // Target type 3 resolves the id to user names asynchronously and uses the first
                // name. Type 4 fetches the group conversation synchronously. Any other target type
                // is ignored.
                if (3 == notice.getTargetType()) {
                    UserInfoLookup.queryUserNames(groupId, new UserInfoLookup.ListResultCallback() {
                        @Override
                        public void gotResult(int status, String desc, List<String> userNames) {
                            // A failed lookup or an empty name list leaves the notice unapplied,
                            // without logging.
                            if (status != 0 || userNames.isEmpty()) {
                                return;
                            }
                            String userName = userNames.get(0);
                            Conversation2 singleConversation = ConversationCache.getInstance()
                                    .getOrCreateSingleConversation(userName,
                                            UserInfoLookup.lookupAppKey(groupId));
                            if (singleConversation != null) {
                                singleConversation.applyNotice(notice.getNotice());
                            }
                        }
                    });
                } else if (4 == notice.getTargetType()) {
                    Conversation2 groupConversation = ConversationCache
                            .getInstance().getOrCreateGroupConversation(groupId);
                    if (groupConversation != null) {
                        groupConversation.applyNotice(notice.getNotice());
                    }
                }
                break;
            }
            case 54:
                if (!ApiHelper.checkUid(STRINGS[23])) {
                    Logger.error(STRINGS[1], STRINGS[9]);
                    return;
                } else {
                    EventProtos.AdminNotice notice = (EventProtos.AdminNotice) pbPacket.getBody();
                    // Event types 130 to 133 map to the four admin and blacklist types. Any other
                    // value logs at severe level, leaves type null, and the event is still posted.
                    ChatRoomNotificationEvent.Type type = null;
                    switch (notice.getEventType()) {
                        case 130:
                            type = ChatRoomNotificationEvent.Type.add_chatroom_admin;
                            break;
                        case 131:
                            type = ChatRoomNotificationEvent.Type.del_chatroom_admin;
                            break;
                        case 132:
                            type = ChatRoomNotificationEvent.Type.add_chatroom_blacklist;
                            break;
                        case 133:
                            type = ChatRoomNotificationEvent.Type.del_chatroom_blacklist;
                            break;
                        default:
                            Logger.severe(STRINGS[1], STRINGS[15]);
                            break;
                    }
                    ChatRoomNotificationEvent event = new ChatRoomNotificationEvent(notice.getRoomId(), type,
                            notice.getEventId(), notice.getFromUid(), notice.getTargetUids(), notice.getCreateTime());
                    EventHub.getInstance().post(event);
                }
                break;
            case 1000: { // rtc 信令
                Logger.debug(STRINGS[1], STRINGS[22] + requestId + STRINGS[18] + pbPacket.toString());
                // If a channel is registered for this request id, it handles the packet. Otherwise
                // the body is cast to ByteString and posted as an rtc notification event.
                ChannelHandler channel = ChannelRegistry.channels.get(requestId);
                if (channel == null) {
                    // 没有注册此通道时，发送 JMRtcNotificationEvent
                    EventHub.getInstance().post(new JMRtcNotificationEvent((ByteString) pbPacket.getBody()));
                    break;
                } else {
                    //如果有注册这个通道, 让channel去处理
                    channel.handlePacket(pbPacket);
                    break;
                }
            }
            default: {
                // Packets of unlisted types reach only a channel registered under this request id.
                // Without one, they are logged and dropped.
                ChannelHandler channel = ChannelRegistry.channels.get(requestId);
                if (channel == null) {
                    Logger.debug(STRINGS[1], STRINGS[21]);
                    return;
                }
                channel.handlePacket(pbPacket);
                break;
            }
        }
    }

    /**
     * 完成请求
     *
     * @param requestId 请求ID
     */
    public static void completeRequest(long requestId) {
        // An unknown request id only logs. A registered channel gets complete().
        ChannelHandler pair = ChannelRegistry.channels.get(requestId);
        if (pair == null) {
            Logger.debug(STRINGS[1], STRINGS[6]);
            return;
        }
        pair.complete();
    }

    /**
     * 点击通知后的处理。
     *
     * @param ctx             上下文环境
     * @param notificationIntent     Notification的Intent
     */

    public static void handleNotificationClick(final Context ctx, final Intent notificationIntent) {
        // All the click handling runs inside the callable. Its return value is always null.
        Task.execute(new Callable() {

            @Override
            public Object call() throws Exception {

                String fromId = notificationIntent.getStringExtra(NOTIFICATION_STRINGS[1]);
                String fromType = notificationIntent.getStringExtra(NOTIFICATION_STRINGS[0]);
                String targetName = notificationIntent.getStringExtra(NOTIFICATION_STRINGS[6]);
                // msgId defaults to -1 when the intent carries no such extra.
                long msgId = notificationIntent.getLongExtra(NOTIFICATION_STRINGS[7], -1);
                // Enum.valueOf throws for a null or unknown type name, and that exception leaves
                // the callable.
                Conversation2 conversation = ConversationCache.getInstance().getOrCreateConversation(ConversationType
                        .valueOf(fromType), fromId, targetName);

                String TAG = NOTIFICATION_STRINGS[3];
                if (null != conversation) {
                    // The unread count is cleared before branching, so both the subscriber path
                    // and the launch path reset it.
                    conversation.resetUnreadCount();
                    // 如果业务侧代码有设置NotificationClickEvent 的订阅者，走业务侧的处理
                    if (EventHub.getInstance().hasSubscriber(NotificationClickEvent.class)) {
                        // If msgId is missing or not found, the latest message of the conversation
                        // is used instead.
                        Message msg = conversation.getMessage(msgId);
                        if (null == msg) {
                            msg = conversation.getLatestMessage();
                        }

                        NotificationClickEvent event = new NotificationClickEvent(
                                0, NOTIFICATION_STRINGS[2], msg);
                        EventHub.getInstance().post(event);
                        // Returning here skips the app launch, leaving the click entirely to
                        // subscribers.
                        return null;
                    } else {
                        Logger.info(TAG, NOTIFICATION_STRINGS[5]);
                    }
                    PackageManager packageManager = ctx.getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage(ctx.getPackageName());
                    try {
                        if (intent != null) {
                            // NEW_TASK is required to start an activity from a non-activity
                            // context. CLEAR_TOP closes activities above an existing instance of
                            // the launch activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            ctx.startActivity(intent);
                        } else {
                            Logger.severe(STRINGS[1], STRINGS[13]);
                        }
                    } catch (ActivityNotFoundException e) {
                        Logger.severe(STRINGS[1], STRINGS[12]);
                    }
                } else {
                    // When there is no conversation, only a warning is logged and nothing is
                    // launched.
                    Logger.warn(TAG, NOTIFICATION_STRINGS[4]);
                }
                return null;
            }

        });
    }

    /**
     * Applies the same uid check as chat messages, then hands each member not seen before to the
     * message store, together with one high-water value.
     */
    private static void handleMemberList(ProtoPacket pbPacket) {
        if (!ApiHelper.checkUid(STRINGS[8])) {
            Logger.error(STRINGS[1], STRINGS[9]);
            return;
        }
        GroupProtos.MemberList memberList = (GroupProtos.MemberList) pbPacket.getBody();
        ProtoMetadata metaData = pbPacket.getMetadata();
        // The high-water value stays 0 unless the metadata's group id is positive.
        int highWaterValue = 0;
        Logger.debug(STRINGS[1], STRINGS[11] + metaData.getHighWaterInfo().getGroupId());
        if (metaData.getHighWaterInfo().getGroupId() > 0) {
            highWaterValue = metaData.getHighWaterInfo().getHighWater();
        }

        for (GroupProtos.Member member : memberList.getMembers()) {
            Logger.notice(STRINGS[1], STRINGS[10] + member.getId());
            // A member id that is already recorded is logged and skipped. This keeps a repeated
            // list from storing the same member twice.
            if (processedIds.contains(member.getId())) {
                Logger.debug(STRINGS[1], STRINGS[7] + member.getId());
                continue;
            }
            processedIds.add(member.getId());
            // Every new member in this list is passed the same high-water value.
            MessageStore.getInstance().onSyncedMessage(member, highWaterValue);
        }

    }

    /**
     * 解析服务器响应
     *
     * @param cmdId   命令
     * @param header  头部
     * @param payload 负载
     */
    private static ServerResponse parseResponse(int cmdId, byte[] header, byte[] payload) {
        // A null header or payload returns null before cmdId is even examined.
        if ((header == null) || (payload == null)) {
            Logger.error(STRINGS[1], STRINGS[3]);
            return null;
        }
        ServerResponse resp = null;
        switch (cmdId) {
            case 100:
                // Only command 100 builds a response. ByteBuffer.wrap shares the payload array
                // rather than copying it.
                resp = new ServerResponse(header, ByteBuffer.wrap(payload));
                break;
            default:
                Logger.info(STRINGS[0], STRINGS[5]);
        }

        // Every other command logs at info level in the switch, and then again as an error here
        // before returning null.
        if (resp != null) {
            Logger.debug(STRINGS[1], STRINGS[4] + resp.toString());
            return resp;
        } else {
            Logger.error(STRINGS[1], STRINGS[2]);
            return null;
        }
    }

}
