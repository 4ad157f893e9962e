/*
 * Keeps an in-memory map of chat conversations in front of the ConversationStorage database layer,
 * held in a lazily created singleton. Lookups check the map first and fall back to storage, and
 * any conversation read or inserted through storage is put into the map under a key built from its
 * type, target id and app key. Most setters write to storage first and then patch the cached
 * object if one is present, while updateTargetInfo changes only the cached user info.
 * listConversations reloads the whole map from storage whenever the stored row count and the
 * cached count differ.
 */
package cn.zensaro.biz.cache;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.AppConfig;
import cn.zensaro.biz.db.ConversationStorage;
import cn.zensaro.biz.message.MessageStore;
import cn.zensaro.biz.model.Conversation2;
import cn.zensaro.biz.model.InternalGroupInfo;
import cn.zensaro.biz.model.InternalMessage;
import cn.zensaro.biz.model.InternalUserInfo;
import cn.zensaro.biz.util.ApiHelper;
import cn.zensaro.common.log.Logger;
import cn.zensaro.support.cache.Cache;
import cn.zensaro.support.cache.impl.MemoryCache;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConversationCache {
    /**
     * Created on first call to getInstance, which holds the class lock so only one instance is
     * ever built.
     */
    private static ConversationCache instance;
    private static final String[] STRINGS = decodeAll(new String[]{
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
    });
    /**
     * Keys use the platform path separator, so a single conversation key is the target id, this
     * separator, then the app key.
     */
    private static final String KEY_SEPARATOR = File.separator;
    /**
     * Map from buildKey keys to conversation objects; a later put with the same key replaces the
     * earlier object.
     */
    private Cache<String, Conversation2> conversations;

    /**
     * Orders conversations newest first by last message date, so dates 200 and 100 compare as -1
     * and 200 comes first; equal dates give 0 and keep their relative order under
     * Collections.sort.
     */
    private final class LastDateComparator implements Comparator {
        private LastDateComparator() {
        }

        @Override
        public final int compare(Object first, Object second) {
            Conversation firstConversation = (Conversation2)first;
            Conversation secondConversation = (Conversation2)second;
            return firstConversation.getLastMsgDate() > secondConversation.getLastMsgDate() ? -1 : (firstConversation.getLastMsgDate() < secondConversation.getLastMsgDate() ? 1 : 0);
        }
    }

    private ConversationCache() {
        this.conversations = new MemoryCache<>();
    }

    /**
     * Decodes every entry once, when the class is loaded, so later lookups index a plain array.
     */
    private static String[] decodeAll(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        return decoded;
    }

    // Strings are stored XOR-obfuscated with a rolling five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded strings share one canonical instance.
        return new String(chars).intern();
    }

    public static synchronized ConversationCache getInstance() {
        if(instance == null) {
            instance = new ConversationCache();
        }

        return instance;
    }

    /**
     * Sums unread counts of every conversation of any type, skipping muted ones, and stores the
     * total in the caller's counter; the listing may reload the cache from storage first.
     */
    public static void loadUnreadCount(AtomicInteger target) {
        ConversationCache cache = getInstance();
        int total = 0;
        Iterator iterator = cache.listConversations(false, (ConversationType)null).iterator();

        while(iterator.hasNext()) {
            Conversation2 conversation = (Conversation2)iterator.next();
            if(!conversation.isMuted()) {
                total += conversation.getUnReadMsgCnt();
            }
        }

        target.set(total);
    }

    /**
     * A null conversation is logged and rejected with false; otherwise it is stored, replacing any
     * cached object with the same key.
     */
    private boolean cacheConversation(Conversation2 conversation) {
        if(conversation == null) {
            Logger.warn(STRINGS[2], STRINGS[29]);
            return false;
        } else {
            String key = buildKey(conversation.getType(), conversation.getTargetId(), conversation.getTargetAppKey());
            this.conversations.put(key, conversation);
            return true;
        }
    }

    /**
     * Reads the count straight from storage, not from the cached object.
     */
    public static int getUnreadCount(ConversationType type, String targetId, String appKey) {
        return ConversationStorage.queryUnreadCount(type, targetId, appKey);
    }

    /**
     * An empty target id is logged and yields null without touching the map; a conversation that
     * exists only in storage is also reported as null here.
     */
    private Conversation2 findConversation(ConversationType type, String targetId, String appKey) {
        if(!TextUtils.isEmpty(targetId)) {
            String key = buildKey(type, targetId, appKey);
            if(!TextUtils.isEmpty(key)) {
                return this.conversations.get(key);
            }
        }

        Logger.warn(STRINGS[2], STRINGS[26]);
        return null;
    }

    // Single conversations are keyed by target id plus app key, group conversations by id alone.
    private static String buildKey(ConversationType type, String targetId, String appKey) {
        // For example, user alice with app key k1 maps to alice, the separator, then k1, while
        // group 42 maps to just 42, so the app key never splits group entries.
        if(type == ConversationType.single) {
            return targetId + KEY_SEPARATOR + appKey;
        }

        return targetId;
    }

    /**
     * Group ids become their decimal string, and the app key is empty because buildKey ignores it
     * for groups.
     */
    public final Conversation2 getGroupConversation(long groupId) {
        return this.createConversation(ConversationType.group, String.valueOf(groupId), "");
    }

    public final Conversation2 createConversation(ConversationType type, String targetId, String appKey) {
        // Whatever storage returns is cached and returned; a null result is logged by
        // cacheConversation and passed back as null.
        Conversation2 conversation = ConversationStorage.insertConversation(type, targetId, appKey);
        this.cacheConversation(conversation);
        return conversation;
    }

    public final Conversation2 createConversationExt(ConversationType type, String targetId, String appKey, String displayName, long timestamp) {
        // Same as createConversation but also passes a display name and timestamp to the storage
        // insert.
        Conversation2 conversation = ConversationStorage.insertConversation(type, targetId, appKey, displayName, timestamp, false);
        this.cacheConversation(conversation);
        return conversation;
    }

    public final Conversation2 getSingleConversation(String userName, String appKey) {
        return this.createConversation(ConversationType.single, userName, appKey);
    }

    /**
     * Returns a new list each call, so callers may modify it without changing the cache.
     */
    public final List<Conversation2> listConversations(boolean sortByDate, ConversationType type) {
        ArrayList result = new ArrayList();
        Collection<Conversation2> cached = this.conversations.values();
        int storedCount = ConversationStorage.queryCount((String)null, (String[])null);
        Logger.debug(STRINGS[2], STRINGS[25] + storedCount + STRINGS[24] + cached.size());
        // A count mismatch means the map and the table have drifted apart, so every stored row is
        // loaded and cached again; entries in the map with no stored row are not removed.
        if(storedCount != cached.size()) {
            ConversationStorage.queryAll(result);
            Iterator iterator = result.iterator();

            while(iterator.hasNext()) {
                Conversation2 conversation = (Conversation2)iterator.next();
                this.cacheConversation(conversation);
            }
        } else {
            // When the counts match, the cached objects are used and storage is not read beyond
            // the count.
            result.addAll(cached);
        }

        Logger.debug(STRINGS[2], STRINGS[23] + result.size());
        // A null type keeps conversations of every type.
        if(type != null) {
            Iterator iterator = result.iterator();

            while(iterator.hasNext()) {
                if(((Conversation2)iterator.next()).getType() != type) {
                    iterator.remove();
                }
            }
        }

        // Without sorting, order follows storage or the map's value iteration.
        if(sortByDate) {
            Collections.sort(result, new LastDateComparator());
        }

        return result;
    }

    /**
     * With unconditional set, storage is written without checking the result and the call reports
     * true; otherwise the result of tryUpdate decides.
     */
    public final boolean setUnreadCount(ConversationType type, String targetId, String appKey, int count, boolean unconditional) {
        ContentValues values = new ContentValues();
        values.put(STRINGS[21], Integer.valueOf(count));
        boolean updated;
        if(unconditional) {
            ConversationStorage.update(type, targetId, appKey, values);
            updated = true;
        } else {
            updated = ConversationStorage.tryUpdate(type, targetId, appKey, values);
        }

        // The cached object is changed only after storage accepted the new count, so the two stay
        // in step; an uncached conversation is just logged.
        if(updated) {
            Conversation2 conversation = this.findConversation(type, targetId, appKey);
            if(conversation != null) {
                conversation.setUnreadCount(count);
            } else {
                Logger.debug(STRINGS[2], STRINGS[1]);
            }
        }

        return updated;
    }

    /**
     * Always returns true; the cached date is set before notifyDateChanged so the notification
     * sees the new value.
     */
    public final boolean setLastMessageDate(ConversationType type, String targetId, String appKey, long date) {
        ContentValues values = new ContentValues();
        values.put(STRINGS[27], Long.valueOf(date));
        ConversationStorage.update(type, targetId, appKey, values);
        Conversation2 conversation = this.findConversation(type, targetId, appKey);
        if(conversation != null) {
            conversation.setLastMsgDate(date);
            conversation.notifyDateChanged();
        } else {
            Logger.debug(STRINGS[2], STRINGS[1]);
        }

        return true;
    }

    /**
     * Storage gets the message first; the cached object then records it, its content type and
     * creation time.
     */
    public final boolean updateLastMessage(ConversationType type, String targetId, String appKey, InternalMessage message) {
        String text = "";
        ConversationStorage.updateLatestMessage(type, targetId, appKey, message);
        Conversation2 conversation = this.findConversation(type, targetId, appKey);
        if(conversation != null) {
            if(message != null) {
                conversation.setLatestMessage(message);
                conversation.setLatestType(message.getContentType());
                conversation.setLatestMessageTime(message.getCreateTime());
                // Only text and prompt messages supply preview text; for any other type the method
                // returns before setLatestText, leaving the previous preview text in place.
                if(ContentType.text == message.getContentType()) {
                    text = ((TextContent)message.getContent()).getText();
                } else {
                    if(ContentType.prompt != message.getContentType()) {
                        return true;
                    }

                    text = ((PromptContent)message.getContent()).getPromptText();
                }
            } else {
                // A null message clears the latest message, marks the type as text, and the
                // preview below becomes the empty string.
                conversation.setLatestMessage((Message)null);
                conversation.setLatestType(ContentType.text);
            }

            conversation.setLatestText(text);
        } else {
            Logger.debug(STRINGS[2], STRINGS[1]);
        }

        return true;
    }

    /**
     * Like setUnreadCount, the cached draft changes only when storage reports the update
     * succeeded.
     */
    public final boolean setDraft(ConversationType type, String targetId, String appKey, String draft) {
        boolean updated = ConversationStorage.updateDraft(type, targetId, appKey, draft);
        if(updated) {
            Conversation2 conversation = this.findConversation(type, targetId, appKey);
            if(conversation != null) {
                conversation.setDraftText(draft);
            } else {
                Logger.debug(STRINGS[2], STRINGS[1]);
            }
        }

        return updated;
    }

    /**
     * Applies only to single conversations and changes only the cached user info, copying each
     * field whose key is present in the values and leaving the rest untouched.
     */
    public final boolean updateTargetInfo(String userName, String appKey, ContentValues values) {
        if(values == null) {
            Logger.warn(STRINGS[2], STRINGS[20]);
            return false;
        } else {
            // A conversation missing from the cache is skipped but the method still returns true;
            // only null values or missing target info return false.
            Conversation2 conversation = this.findConversation(ConversationType.single, userName, appKey);
            if(conversation != null) {
                InternalUserInfo targetInfo = (InternalUserInfo)conversation.getTargetInfo();
                if(targetInfo == null) {
                    Logger.debug(STRINGS[2], STRINGS[1]);
                    return false;
                }

                Logger.debug(STRINGS[2], STRINGS[10] + values.toString());
                if(values.containsKey(STRINGS[19])) {
                    targetInfo.setUserName(values.getAsString(STRINGS[19]));
                }

                if(values.containsKey(STRINGS[6])) {
                    targetInfo.setAvatarPath(values.getAsString(STRINGS[6]));
                }

                if(values.containsKey(STRINGS[17])) {
                    targetInfo.setAppKey(values.getAsString(STRINGS[17]));
                }

                if(values.containsKey(STRINGS[9])) {
                    targetInfo.setGender(values.getAsInteger(STRINGS[9]).intValue());
                }

                if(values.containsKey(STRINGS[15])) {
                    targetInfo.setExtraInfo(values.getAsString(STRINGS[15]));
                }

                if(values.containsKey(STRINGS[5])) {
                    targetInfo.setNickname(values.getAsString(STRINGS[5]));
                }

                if(values.containsKey(STRINGS[18])) {
                    targetInfo.setSignature(values.getAsString(STRINGS[18]));
                }

                if(values.containsKey(STRINGS[12])) {
                    targetInfo.setRegion(values.getAsString(STRINGS[12]));
                }

                if(values.containsKey(STRINGS[8])) {
                    targetInfo.setBlacklistFlag(values.getAsInteger(STRINGS[8]).intValue());
                }

                if(values.containsKey(STRINGS[13])) {
                    targetInfo.setNotename(values.getAsString(STRINGS[13]));
                }

                if(values.containsKey(STRINGS[4])) {
                    targetInfo.setNoteText(values.getAsString(STRINGS[4]));
                }

                if(values.containsKey(STRINGS[14])) {
                    targetInfo.setBirthday(values.getAsLong(STRINGS[14]).longValue());
                }

                if(values.containsKey(STRINGS[16])) {
                    Logger.debug(STRINGS[2], STRINGS[3] + values.getAsInteger(STRINGS[16]));
                    targetInfo.setNoDisturb(values.getAsInteger(STRINGS[16]).intValue());
                }

                if(values.containsKey(STRINGS[11])) {
                    // The friend flag is true only when the stored integer is exactly 1.
                    targetInfo.setFriend(values.getAsInteger(STRINGS[11]).intValue() == 1);
                }

                if(values.containsKey(STRINGS[7])) {
                    targetInfo.setAddress(values.getAsString(STRINGS[7]));
                }
            }

            return true;
        }
    }

    public final Conversation2 getOrCreateGroupConversation(long groupId) {
        return this.getOrCreateConversation(ConversationType.group, String.valueOf(groupId), "");
    }

    public final Conversation2 getOrCreateConversation(ConversationType type, String targetId, String appKey) {
        // When the SDK check fails the method returns null without any lookup.
        if(!ApiHelper.checkSdkAndCallback(STRINGS[0], null)) {
            return null;
        } else {
            // A single conversation with no app key is taken to belong to this application's own
            // app key.
            if(ConversationType.single == type && TextUtils.isEmpty(appKey)) {
                appKey = JCoreInterface.getAppKey();
            }

            Conversation2 conversation = this.findConversation(type, targetId, appKey);
            // A conversation found in storage is cached so the next lookup is served from memory;
            // if storage has none, null is returned and nothing is created.
            if(conversation == null) {
                Conversation2 stored = ConversationStorage.queryConversation(type, targetId, appKey);
                if(stored != null) {
                    conversation = stored;
                    this.cacheConversation(stored);
                }
            }

            return conversation;
        }
    }

    public final Conversation2 getOrCreateSingleConversation(String userName, String appKey) {
        return this.getOrCreateConversation(ConversationType.single, userName, appKey);
    }

    public final void clearGroupAtMe() {
        // Iterates over a copy of the cached values and clears the flag only on cached group
        // objects, not in storage.
        ArrayList snapshot = new ArrayList(this.conversations.values());
        Iterator iterator = snapshot.iterator();

        while(iterator.hasNext()) {
            Conversation2 conversation = (Conversation2)iterator.next();
            if(ConversationType.group == conversation.getType()) {
                ((InternalGroupInfo)conversation.getTargetInfo()).setAtMeFlag(0);
            }
        }

    }

    public final boolean setNoteTitle(ConversationType type, String targetId, String appKey, String title) {
        ConversationStorage.updateTitle(type, targetId, appKey, title);
        Conversation2 conversation = this.findConversation(type, targetId, appKey);
        if(conversation != null) {
            conversation.updateTitle(title);
            conversation.updateDisplayName(title);
        } else {
            Logger.debug(STRINGS[2], STRINGS[1]);
        }

        return true;
    }

    public final void clearGroupAtAll() {
        // Walks the live values view rather than a copy, clearing the flag on each cached group.
        Iterator iterator = this.conversations.values().iterator();

        while(iterator.hasNext()) {
            Conversation2 conversation = (Conversation2)iterator.next();
            if(ConversationType.group == conversation.getType()) {
                ((InternalGroupInfo)conversation.getTargetInfo()).setAtAllFlag(0);
            }
        }

    }

    public final boolean setExtra(ConversationType type, String targetId, String appKey, String extra) {
        ConversationStorage.updateExtra(type, targetId, appKey, extra);
        Conversation2 conversation = this.findConversation(type, targetId, appKey);
        if(conversation != null) {
            conversation.updateExtra(extra);
        } else {
            Logger.debug(STRINGS[2], STRINGS[1]);
        }

        return true;
    }

    public final boolean deleteSingleConversation(String userName, String appKey) {
        // Returns false when the SDK check fails, otherwise whatever deleteConversation returns.
        return !ApiHelper.checkSdkAndCallback(STRINGS[30], null) ? false : this.deleteConversation(ConversationType.single, userName, appKey);
    }

    /**
     * Empties only the memory map; stored conversations are reloaded by the next listConversations
     * or lookup.
     */
    public final void clearCache() {
        this.conversations.clear();
    }

    /**
     * Synchronized on the instance so concurrent deletes do not interleave; returns true whether
     * or not a conversation was found.
     */
    public final synchronized boolean deleteConversation(ConversationType type, String targetId, String appKey) {
        Conversation2 conversation = this.getOrCreateConversation(type, targetId, appKey);
        if(conversation != null) {
            ConversationStorage.deleteConversation(type, targetId, appKey, conversation.getStorageKey());
            // Muted conversations were never counted in the unread total, so only unmuted ones
            // subtract their unread messages from it.
            if(!conversation.isMuted()) {
                AppConfig.addTotalUnreadCount(-conversation.getUnReadMsgCnt());
            }

            // Messages are removed by target id and app key, the same pair passed in, regardless
            // of conversation type.
            MessageStore.getInstance().removeMessages(targetId, appKey);
            // An empty target id cannot form a key, so the cache entry is left and the case is
            // only logged.
            if(TextUtils.isEmpty(targetId)) {
                Logger.warn(STRINGS[2], STRINGS[28]);
            } else {
                String key = buildKey(type, targetId, appKey);
                this.conversations.remove(key);
            }
        }

        return true;
    }

    public final boolean clearUnreadCount(ConversationType type, String targetId, String appKey) {
        // Storage is reset first; the cached count is zeroed only if the conversation is in
        // memory.
        ConversationStorage.resetUnreadCount(type, targetId, appKey);
        Conversation2 conversation = this.findConversation(type, targetId, appKey);
        if(conversation != null) {
            conversation.setUnreadCount(0);
        } else {
            Logger.debug(STRINGS[2], STRINGS[22]);
        }

        return true;
    }
}
