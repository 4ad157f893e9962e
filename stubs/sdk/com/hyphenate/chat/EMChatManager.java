// Stand-in for Easemob's EMChatManager: the chat cloud kept in memory for the whole process. Each user has their
// own conversations; a sent message goes into the sender's conversation and, unless the receiver blacklisted the
// sender, a copy into the receiver's, unread; read receipts mark the sender's copy acked.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    private synchronized Map<String, EMConversation> conversationsOf(String owner) {
        Map<String, EMConversation> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(owner, map);
        }
        return map;
    }

    private synchronized EMConversation conversationOf(String owner, String peer) {
        Map<String, EMConversation> map = conversationsOf(owner);
        EMConversation conversation = map.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer, EMConversation.EMConversationType.Chat);
            map.put(peer, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        String me = EMClient.getInstance().getCurrentUser();
        return me == null ? new HashMap<>() : new LinkedHashMap<>(conversationsOf(me));
    }

    public synchronized EMConversation getConversation(String id) {
        String me = EMClient.getInstance().getCurrentUser();
        return me == null ? null : conversationsOf(me).get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null || id == null) {
            return null;
        }
        return createIfNotExists ? conversationOf(me, id) : conversationsOf(me).get(id);
    }

    /**
     * deleteMessages is ignored here, so the conversation and its messages always go together,
     * whereas the SDK keeps the stored messages when it is false.
     */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        String me = EMClient.getInstance().getCurrentUser();
        return me != null && conversationsOf(me).remove(id) != null;
    }

    public synchronized EMMessage getMessage(String messageId) {
        for (EMConversation conversation : getAllConversations().values()) {
            EMMessage message = conversation.getMessage(messageId, false);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** Keeps the message in the signed-in user's conversation without sending it. */
    public synchronized void saveMessage(EMMessage message) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me != null && getMessage(message.getMsgId()) == null) {
            conversationOf(me, message.conversationId()).add(message);
        }
    }

    /**
     * Nothing is written here: the call only reports whether the message id is known, unlike the
     * SDK, which stores the changed message.
     */
    public boolean updateMessage(EMMessage message) {
        return getMessage(message.getMsgId()) != null;
    }

    /**
     * Unlike the SDK, which sends through its server in the background, delivery here happens on
     * the calling thread before the method returns; only the callbacks are posted.
     */
    public void sendMessage(EMMessage message) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            fail(message, EMError.USER_NOT_LOGIN, "not logged in");
            return;
        }
        message.setFrom(me);
        saveMessage(message);
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (EMClient.getInstance().contactManager().isBlocked(message.getTo(), me)) {
            fail(message, EMError.USER_PERMISSION_DENIED, "you are in the receiver's blacklist");
            return;
        }
        EMMessage copy = message.receivedCopy();
        synchronized (this) {
            conversationOf(message.getTo(), me).add(copy);
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        message.setDelivered(true);
        if (message.statusCallback != null) {
            EMClient.answer(message.statusCallback::onSuccess);
        }
        // Listeners hear of a message only when its receiver is the signed-in user, which here
        // means a message sent to oneself.
        if (message.getTo().equals(EMClient.getInstance().getCurrentUser())) {
            List<EMMessage> received = Collections.singletonList(copy);
            for (EMMessageListener listener : listenersNow()) {
                EMClient.answer(() -> listener.onMessageReceived(received));
            }
        }
    }

    private void fail(EMMessage message, int code, String error) {
        message.setStatus(EMMessage.Status.FAIL);
        if (message.statusCallback != null) {
            EMClient.answer(() -> message.statusCallback.onError(code, error));
        }
    }

    /** Takes a sent message back: it leaves the sender's and the receiver's conversations. */
    public void recallMessage(EMMessage message) throws HyphenateException {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null || !me.equals(message.getFrom())) {
            throw new HyphenateException(EMError.USER_PERMISSION_DENIED, "only the sender may recall a message");
        }
        synchronized (this) {
            conversationOf(me, message.getTo()).removeMessage(message.getMsgId());
            conversationOf(message.getTo(), me).removeMessage(message.getMsgId());
        }
    }

    /** Marks the message read and tells its sender: the sender's copy becomes acked. */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        synchronized (this) {
            EMMessage mine = conversationOf(me, to).getMessage(messageId, true);
            EMMessage theirs = conversationOf(to, me).getMessage(messageId, false);
            if (mine != null) {
                mine.setAcked(true);
            }
            if (theirs != null) {
                theirs.setAcked(true);
            }
        }
    }

    /** Tells the peer that the whole conversation was read: every message they sent is acked. */
    public void ackConversationRead(String conversationId) throws HyphenateException {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        synchronized (this) {
            for (EMMessage theirs : conversationOf(conversationId, me).getAllMessages()) {
                if (theirs.direct() == EMMessage.Direct.SEND) {
                    theirs.setAcked(true);
                }
            }
        }
    }

    public synchronized void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    private synchronized List<EMMessageListener> listenersNow() {
        return new ArrayList<>(listeners);
    }
}
