/*
 * Turns server chat payloads (protobuf chat messages and message notices) into InternalMessage
 * objects and stores them in their conversation. parseMessage is the shared core: it parses the
 * JSON body, validates version and ids, fills defaults for target type and app keys, and sets
 * direction, status, time and server id. convertMessages handles a batch: it parses each entry,
 * resolves one conversation from the first parsed message, counts new unread messages, sorts by
 * create time and passes the list to Conversation2.addMessages asynchronously. fromRecord and
 * fromProto each handle a single message through storeMessage, which resolves the conversation and
 * adds the message. Failures are logged, mostly reported through MessageStore, and the caller gets
 * null.
 */
package cn.zensaro.biz.message.build;

import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.lib.task.Continuation;
import cn.zensaro.lib.task.Task;
import cn.zensaro.lib.log.Logger;
import cn.zensaro.receiver.JsonParser2;
import cn.zensaro.biz.DeviceInfo;
import cn.zensaro.biz.cache.ConversationCache;
import cn.zensaro.biz.model.Conversation2;
import cn.zensaro.biz.model.InternalMessage;
import cn.zensaro.biz.stat.MessageStore;
import cn.zensaro.biz.protocol.model.ProtoChat;
import cn.zensaro.biz.protocol.model.ReceiptProtos;
import cn.zensaro.biz.protocol.model.notice.ProtoMessageNotice;
import cn.zensaro.biz.util.StringUtils;
import cn.zensaro.biz.util.MessageCreateTimeComparator;
import cn.zensaro.support.google.gson.JsonElement;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MessageBuilder {
    /**
     * Indexed texts used for log and report messages; filled once by the static initializer before
     * any method can run.
     */
    private static final String[] STRINGS;

    static {
        // XOR-encoded string table, decoded once when the class is loaded
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        // Assigned only after every entry has been decoded, so the table is never seen
        // half-filled.
        STRINGS = decoded;
    }

    /**
     * XORs each character with one of five constants picked by its position modulo 5, so the key
     * repeats every five characters and position 5 uses the same constant as position 0; the
     * decoded text is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            int keyIndex = position % 5;
            chars[position] = (char) (chars[position] ^ (keyIndex == 0 ? 66 : keyIndex == 1 ? 61
                    : keyIndex == 2 ? 26 : keyIndex == 3 ? 115 : 109));
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    /**
     * Batch path: the cookie is only passed on to addMessages; orgReadSeqs, keyed by message id,
     * supplies receipt state for messages this account sent; addedMessages decides which received
     * messages count as new. The task resolves to null when nothing parses, no conversation is
     * found, or addMessages does not report true.
     */
    public static Task<List<InternalMessage>> convertMessages(final long cookie, List<ProtoChat.ChatMessage> msgs, Map<Long, ReceiptProtos.ReadState> orgReadSeqs, Collection<Long> addedMessages, Collection<Long> orgAddedExtMessages) {
        List<InternalMessage> messageList = new ArrayList<>();
        // Resolved from the first message that parses and then reused, so every later message in
        // the batch is added to that same conversation whatever its own target.
        Conversation2 conversation = null;
        InternalMessage lastMessage = null;
        // Compared with each message's fromUid to choose send or receive direction.
        long selfDeviceId = DeviceInfo.getUid();
        int newCnt = 0;
        for (ProtoChat.ChatMessage msg : msgs) {
            ReceiptProtos.ReadState chat;
            long remoteReadSeq = 0;
            int remoteUnReadSeq = 0;
            // Built fresh per message from its notification settings; showNotification is the
            // inverse of the noNotification flag.
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(!msg.getMsgSetting().getNoNotification());
            options.setCustomNotificationEnabled(msg.getMsgContent().getNotification().getEnableCustom());
            options.setNotificationTitle(msg.getMsgContent().getNotification().getTitle().toStringUtf8());
            options.setNotificationText(msg.getMsgContent().getNotification().getAlert().toStringUtf8());
            options.setNotificationAtPrefix(msg.getMsgContent().getNotification().getAtPrefix().toStringUtf8());
            InternalMessage message = null;
            if (msg.getFromUid() == selfDeviceId) {
                // Receipt state is looked up only for own messages; received messages keep 0 for
                // both the unreceipt count and time.
                chat = orgReadSeqs.get(Long.valueOf(msg.getMsgId()));
                if (chat != null) {
                    remoteUnReadSeq = chat.getUnreceiptCount();
                    remoteReadSeq = chat.getUnreceiptMtime();
                    Logger.debug(STRINGS[2], STRINGS[0] + remoteUnReadSeq + STRINGS[4] + remoteReadSeq);
                }
                // saveToDB is true here, so validation failures inside parseMessage are also
                // reported.
                message = parseMessage(msg.getMsgContent().getData().toStringUtf8(), MessageDirect.send, msg.getCtime(), msg.getMsgId(), remoteUnReadSeq, remoteReadSeq, options, true);
            } else {
                message = parseMessage(msg.getMsgContent().getData().toStringUtf8(), MessageDirect.receive, msg.getCtime(), msg.getMsgId(), remoteUnReadSeq, remoteReadSeq, options, true);
            }
            if (message != null) {
                messageList.add(message);
                if (conversation == null) {
                    conversation = getConversation(message);
                }
                if (conversation != null) {
                    // A message counts as new only if it is received, not custom, newer than the
                    // last read time and listed in addedMessages. Example: with lastReadTime 1000,
                    // a received text message with createTime 1200 and its id in addedMessages is
                    // counted; one with createTime 900 is not.
                    if (message.getDirect() == MessageDirect.receive && ContentType.custom != message.getContentType() && message.getCreateTime() > conversation.getLastReadTime() && addedMessages.contains(message.getServerMessageId())) {
                        newCnt++;
                    }
                    message.setTargetInfo(conversation.getTargetInfo());
                }
                // Keeps the greatest create time; on a tie the earlier message in input order
                // stays.
                if (lastMessage == null || message.getCreateTime() > lastMessage.getCreateTime()) {
                    lastMessage = message;
                }
            }
        }
        // Both an empty batch and a missing conversation yield a null result, each with its own
        // warning.
        if (messageList.isEmpty()) {
            Logger.warn(STRINGS[2], STRINGS[3]);
            return Task.forResult(null);
        } else if (conversation == null) {
            Logger.warn(STRINGS[2], STRINGS[1]);
            return Task.forResult(null);
        } else {
            // Sorting happens after lastMessage and newCnt are computed, so those do not depend on
            // the sorted order.
            Collections.sort(messageList, new MessageCreateTimeComparator());
            final List<InternalMessage> messages = messageList;
            return conversation.addMessages(cookie, messages, addedMessages, orgAddedExtMessages, lastMessage, newCnt).continueWith(new Continuation<Boolean, List<InternalMessage>>() {
                @Override
                public List<InternalMessage> then(Task<Boolean> task) throws Exception {
                    // A null or false result from addMessages turns into null; only true returns
                    // the sorted list.
                    return (task.getResult() == null || !((Boolean) task.getResult()).booleanValue()) ? null : messages;
                }
            });
        }
    }

    /**
     * Returns null on any validation failure. unreadCount and unreadTime are used only for the
     * send direction; saveToDB controls whether failures are reported to MessageStore.
     */
    public static InternalMessage parseMessage(String data, MessageDirect direct, long timestamp, long seq, int unreadCount, long unreadTime, MessageSendingOptions options, boolean saveToDB) {
        InternalMessage message = JsonParser2.fromJson(data, InternalMessage.class);
        if (message == null) {
            Logger.warn(STRINGS[2], STRINGS[12]);
            return null;
        }
        int version = message.getVersion();
        String targetID = message.getTargetID();
        String fromID = message.getFromID();
        String contentType = message.getMsgType();
        JsonElement contentValue = message.getMsgBody();
        // Rejects a non-positive version, empty target or sender id, or missing type or body,
        // logging every field that was checked.
        if (version <= 0 || StringUtils.isNullOrEmpty(targetID) || StringUtils.isNullOrEmpty(fromID) || contentType == null || contentValue == null) {
            String errDesc = STRINGS[16];
            Logger.error(STRINGS[2], STRINGS[13] + errDesc + STRINGS[22] + version + STRINGS[20] + targetID + STRINGS[14] + fromID + STRINGS[11] + contentType + STRINGS[15] + contentValue);
            if (saveToDB) {
                MessageStore.getInstance().report(871314, errDesc, null);
            }
            return null;
        } else if (1 != message.getVersion()) {
            String errDesc2 = STRINGS[19];
            Logger.error(STRINGS[2], STRINGS[13] + errDesc2 + STRINGS[22] + message.getVersion());
            if (saveToDB) {
                MessageStore.getInstance().report(871313, errDesc2, null);
            }
            return null;
        } else {
            // Group and chatroom target ids must parse as a long; the parsed value is discarded
            // and only the failure matters.
            if (ConversationType.group == message.getTargetType() || ConversationType.chatroom == message.getTargetType()) {
                try {
                    Long.parseLong(targetID);
                } catch (NumberFormatException e) {
                    String errDesc = STRINGS[5];
                    Logger.error(STRINGS[2], STRINGS[17]);
                    if (saveToDB) {
                        MessageStore.getInstance().report(871315, errDesc, null);
                    }
                    return null;
                }
            }
            ConversationType targetType = message.getTargetType();
            String targetAppKey = message.getTargetAppKey();
            String fromAppKey = message.getFromAppKey();
            // A missing target type defaults to single, which must happen before the app-key
            // default below reads targetType.
            if (targetType == null) {
                Logger.info(STRINGS[2], STRINGS[10]);
                targetType = ConversationType.single;
                message.setTargetType(targetType);
            }
            // Only single conversations get the local app key as a default target app key.
            if (targetType == ConversationType.single && StringUtils.isNullOrEmpty(targetAppKey)) {
                message.setTargetAppKey(JCoreInterface.getAppKey());
            }
            if (StringUtils.isNullOrEmpty(fromAppKey)) {
                Logger.info(STRINGS[2], STRINGS[18]);
                message.setFromAppKey(JCoreInterface.getAppKey());
            }
            message.setCreateTime(timestamp);
            message.setServerMessageId(Long.valueOf(seq));
            ContentType targetContentType;
            try {
                // An unrecognised type name falls back to unknown and keeps the raw JSON, while
                // msgType still keeps the original string.
                targetContentType = ContentType.valueOf(contentType);
            } catch (IllegalArgumentException e2) {
                Logger.warn(STRINGS[2], STRINGS[21]);
                targetContentType = ContentType.unknown;
                message.rawJson = data;
            }
            message.setContentType(targetContentType);
            message.setMsgType(contentType);
            message.setContent(MessageContent.fromJson(contentValue, targetContentType));
            message.setDirect(direct);
            message.setMessageSendingOptions(options);
            // Sent messages are marked sent successfully. The unreceipt time is unreadTime unless
            // that is 0, in which case the message timestamp is used: timestamp 500 with
            // unreadTime 0 gives 500; with unreadTime 700 it gives 700.
            if (direct == MessageDirect.send) {
                message.setStatus(MessageStatus.send_success);
                message.setUnreceiptCnt(unreadCount);
                if (0 != unreadTime) {
                    timestamp = unreadTime;
                }
                message.setUnreceiptMtime(timestamp);
            } else {
                // For a received single chat the target is rewritten to the sender, so the
                // conversation is keyed by the peer rather than by this account.
                if (targetType == ConversationType.single) {
                    message.setTargetAppKey(message.getFromAppKey());
                    message.setTargetID(message.getFromID());
                    message.setTargetName(message.getFromName());
                }
                // Content that needs an auto-download starts as receive_fail; null content or
                // content needing no download counts as received.
                if (message.getContent() == null || !message.getContent().needAutoDownloadWhenRecv()) {
                    message.setStatus(MessageStatus.receive_success);
                } else {
                    message.setStatus(MessageStatus.receive_fail);
                }
            }
            return message;
        }
    }

    /**
     * Accepts the possibly null result of parseMessage and passes null straight through. The
     * unread rule matches the batch path except that there is no addedMessages check.
     */
    private static Message storeMessage(InternalMessage imMessageContent) {
        if (imMessageContent == null) {
            return null;
        }
        Conversation2 conversation = getConversation(imMessageContent);
        if (conversation == null) {
            Logger.warn(STRINGS[2], STRINGS[1]);
            return null;
        }
        boolean addNewUnreadCount;
        if (imMessageContent.getDirect() == MessageDirect.receive && ContentType.custom != imMessageContent.getContentType() && imMessageContent.getCreateTime() > conversation.getLastReadTime()) {
            addNewUnreadCount = true;
        } else {
            addNewUnreadCount = false;
        }
        // addMessage may return null; target info is set only on a returned message.
        InternalMessage message = conversation.addMessage(imMessageContent, addNewUnreadCount);
        if (message != null) {
            message.setTargetInfo(conversation.getTargetInfo());
        }
        return message;
    }

    /**
     * Passes null sending options, uses newCount as the unreceipt count for sent messages, and
     * passes ctime both as timestamp and as unreadTime, so the unreceipt time equals ctime.
     */
    public static Message fromRecord(ProtoMessageNotice notice, int newCount) {
        String desc;
        if (notice == null) {
            desc = STRINGS[5];
            Logger.error(STRINGS[2], STRINGS[7]);
            MessageStore.getInstance().report(871315, desc, null);
            return null;
        }
        MessageDirect direct;
        if (notice.getFromUid() == DeviceInfo.getUid()) {
            direct = MessageDirect.send;
        } else {
            direct = MessageDirect.receive;
        }
        // Empty content is rejected before parsing and reported with the same code as a null
        // notice.
        if (TextUtils.isEmpty(notice.getMsgContent().toStringUtf8())) {
            desc = STRINGS[5];
            Logger.error(STRINGS[2], STRINGS[7]);
            MessageStore.getInstance().report(871315, desc, null);
            return null;
        }
        // Any exception from parsing or storing is caught, logged, reported and turned into null.
        try {
            Logger.debug(STRINGS[2], STRINGS[8] + notice.getMsgContent().toStringUtf8());
            Message message = storeMessage(parseMessage(notice.getMsgContent().toStringUtf8(), direct, notice.getCtime(), notice.getMsgId(), newCount, notice.getCtime(), null, true));
            Logger.debug(STRINGS[2], STRINGS[6] + message);
            return message;
        } catch (Exception e) {
            Logger.error(STRINGS[2], STRINGS[9] + e.getMessage(), e);
            MessageStore.getInstance().report(871315, STRINGS[5], null);
            return null;
        }
    }

    /**
     * Same flow as fromRecord, but builds notification options from the chat message as
     * convertMessages does.
     */
    public static Message fromProto(ProtoChat.ChatMessage msg, int newCount) {
        String desc;
        if (msg == null) {
            desc = STRINGS[5];
            Logger.error(STRINGS[2], STRINGS[7]);
            MessageStore.getInstance().report(871315, desc, null);
            return null;
        }
        MessageDirect direct;
        if (msg.getFromUid() == DeviceInfo.getUid()) {
            direct = MessageDirect.send;
        } else {
            direct = MessageDirect.receive;
        }
        if (TextUtils.isEmpty(msg.getMsgContent().getData().toStringUtf8())) {
            desc = STRINGS[5];
            Logger.error(STRINGS[2], STRINGS[7]);
            MessageStore.getInstance().report(871315, desc, null);
            return null;
        }
        try {
            Logger.debug(STRINGS[2], STRINGS[8] + msg.getMsgContent().getData().toStringUtf8());
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(!msg.getMsgSetting().getNoNotification());
            options.setCustomNotificationEnabled(msg.getMsgContent().getNotification().getEnableCustom());
            options.setNotificationTitle(msg.getMsgContent().getNotification().getTitle().toStringUtf8());
            options.setNotificationText(msg.getMsgContent().getNotification().getAlert().toStringUtf8());
            options.setNotificationAtPrefix(msg.getMsgContent().getNotification().getAtPrefix().toStringUtf8());
            Message message = storeMessage(parseMessage(msg.getMsgContent().getData().toStringUtf8(), direct, msg.getCtime(), msg.getMsgId(), newCount, msg.getCtime(), options, true));
            Logger.debug(STRINGS[2], STRINGS[6] + message);
            return message;
        } catch (Exception e) {
            Logger.error(STRINGS[2], STRINGS[9] + e.getMessage(), e);
            MessageStore.getInstance().report(871315, STRINGS[5], null);
            return null;
        }
    }

    /**
     * Looks up or creates the conversation through ConversationCache using the message's target
     * fields and create time; returns null if the cache gives none.
     */
    private static Conversation2 getConversation(InternalMessage body) {
        String targetId = body.getTargetID();
        String targetAppKey = body.getTargetAppKey();
        String targetName = body.getTargetName();
        ConversationType conversationType = body.getTargetType();
        Conversation2 conversation = ConversationCache.getInstance().createConversationExt(conversationType, targetId, targetAppKey, targetName, body.getCreateTime());
        if (conversation == null) {
            return null;
        }
        // Single chats take their title from the sender name, other types from the target name;
        // after parseMessage a received single message has both set to the same name.
        if (conversationType == ConversationType.single) {
            conversation.setTitle(body.getFromName());
        } else {
            conversation.setTitle(targetName);
        }
        return conversation;
    }
}
