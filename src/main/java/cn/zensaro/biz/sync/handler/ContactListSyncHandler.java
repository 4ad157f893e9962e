/*
 * Keeps contact and group list changes from sync events and applies them to local storage once the
 * affected users and groups have been looked up. In fetch-only mode, collectEvents only records
 * which list type was requested, and processEvents starts the matching list-refresh task.
 * Otherwise collectEvents replays the events, oldest first, into four id sets and a map of contact
 * details, and processEvents looks up those ids before writing the sets through ContactManager and
 * GroupStorage. processEvents reads the sets, the map and eventType that collectEvents filled, so
 * collectEvents has to run first on the same instance.
 */
package cn.zensaro.biz.sync.handler;

import android.content.ContentValues;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.DeviceInfo;
import cn.zensaro.biz.httptask.task.AbstractTask;
import cn.zensaro.biz.httptask.task.GetBlackListTask;
import cn.zensaro.biz.httptask.task.GetBlockedGroupsTask;
import cn.zensaro.biz.httptask.task.GetFriendListTask;
import cn.zensaro.biz.httptask.task.GetGroupInfoListTask;
import cn.zensaro.biz.httptask.task.GetGroupInfoListTask.GetGroupInfoInBatchCallback;
import cn.zensaro.biz.httptask.task.GetGroupInfoListTaskMng.GroupEntity;
import cn.zensaro.biz.httptask.task.GetNoDisturbListTask;
import cn.zensaro.biz.httptask.task.JsonModels.ContactInfoEntity;
import cn.zensaro.biz.manager.ContactManager;
import cn.zensaro.biz.manager.SyncEventManager;
import cn.zensaro.biz.storage.GroupStorage;
import cn.zensaro.biz.sync.proto.GroupProtos.SyncEvent;
import cn.zensaro.biz.util.ApiHelper;
import cn.zensaro.biz.util.UserInfoLookup;
import cn.zensaro.receiver.JsonParser2;
import cn.zensaro.common.log.Logger;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class ContactListSyncHandler extends BaseSyncHandler {

    private static final String TAG = ContactListSyncHandler.class.getSimpleName();

    /**
     * User ids on the friend side of a user move; adding here removes the same ids from blackUids,
     * so updateListMembership keeps the two sets disjoint.
     */
    private final Set<Long> friendUids = new LinkedHashSet<>();
    private final Set<Long> blackUids = new LinkedHashSet<>();
    /**
     * Contact details keyed by uid: extra code 7 adds or merges them and extra code 6 drops them,
     * and they are saved only when eventType is 100.
     */
    private final Map<Long, ContactInfoEntity> contactInfoMap = new HashMap<Long, ContactInfoEntity>();
    /**
     * Group ids, kept disjoint from blockedUids in the same way friendUids and blackUids are kept
     * apart.
     */
    private final Set<Long> noDisturbUids = new LinkedHashSet<>();
    private final Set<Long> blockedUids = new LinkedHashSet<>();

    /**
     * Set from extra in fetch-only mode, or from each replayed event otherwise, so the newest
     * event decides which store processEvents writes.
     */
    private int eventType;

    /**
     * True for 100 to 103 inclusive, the same four values processEvents switches on.
     */
    static boolean isContactEvent(int eventType) {
        return eventType >= 100 && eventType <= 103;
    }

    /**
     * False only for 103, so extra codes 1 and 2 move group ids for type 103 and user ids for
     * every other type.
     */
    private static boolean isNotNoDisturb(int eventType) {
        switch (eventType) {
            case 103:
                return false;
            default:
                return true;
        }
    }

    // Moves the ids between the user sets or between the group sets.
    private void updateListMembership(boolean isFriend, boolean isBlack, List<Long> uids) {
        // The (true, true) pair moves ids out of friendUids into blackUids, (true, false) does the
        // reverse, (false, true) moves ids from noDisturbUids to blockedUids, and (false, false)
        // moves them back.
        if (!isFriend || !isBlack) {
            if (isFriend) {
                friendUids.addAll(uids);
                blackUids.removeAll(uids);
            } else {
                if (isBlack) {
                    noDisturbUids.removeAll(uids);
                    blockedUids.addAll(uids);
                } else {
                    noDisturbUids.addAll(uids);
                    blockedUids.removeAll(uids);
                }
            }
        } else {
            friendUids.removeAll(uids);
            blackUids.addAll(uids);
        }
    }

    @Override
    protected final void collectEvents(String extra, List<SyncEvent> events, int returnCode) {
        // In fetch-only mode no event is replayed; only eventType is taken from extra for
        // processEvents to use.
        if (fetchOnly) {
            Logger.debug(TAG, strings[11]);
            if (extra != null) {
                try {
                    // A value that does not parse is logged and leaves eventType unchanged from
                    // before.
                    eventType = Integer.parseInt(extra.split("")[1]);
                } catch (NumberFormatException e) {
                    Logger.error(TAG, strings[12]);
                }
            }
            return;
        }
        // Sorting a copy leaves the caller's list untouched, and ascending ctime lets a later
        // change win: a uid added at time 5 and removed at time 9 ends up removed.
        List<SyncEvent> sorted = new ArrayList<>(events);
        sorted.sort((a, b) -> Long.compare(a.getCtime(), b.getCtime()));
        for (SyncEvent event : sorted) {
            // Events sent by the current uid are skipped and change none of the sets.
            if (JCoreInterface.getUid() == event.getFromUid()) {
                Logger.trace(TAG, strings[15]);
                continue;
            }
            Logger.debug(TAG, new StringBuilder(strings[19]).append(event.getEventId()).append(strings[14]).
                    append(event.getCtime()).append(strings[16]).append(event.getEventType()).append(strings[10]).
                    append(event.getExtra()).append(strings[5]).append(event.getDesc().toStringUtf8()).
                    append(strings[9]).append(event.getToUidList()).toString());
            List<Long> uids = event.getToUidList();
            // Overwritten for each event, so once the loop ends it holds the type of the newest
            // non-skipped event.
            eventType = event.getEventType();
            switch (event.getExtra()) {
                case 1:
                    updateListMembership(isNotNoDisturb(eventType), true, uids);
                    break;
                case 2:
                    updateListMembership(isNotNoDisturb(eventType), false, uids);
                    break;
                case 5:
                case 31:
                    updateListMembership(true, true, uids);
                    break;
                case 6:
                    updateListMembership(true, false, uids);
                    // A type-6 move also drops any contact details collected for those uids, so
                    // they are not saved later.
                    for (Long uid : uids) {
                        contactInfoMap.remove(uid);
                    }
                    break;
                case 7:
                    updateListMembership(true, true, uids);
                    // Only the first target uid carries the details parsed from the event's
                    // description.
                    Long memoUid = uids.get(0);
                    String memoBriefInfo = event.getDesc().toStringUtf8();
                    ContactInfoEntity friendInfo = JsonParser2.parseJson(memoBriefInfo,
                            ContactInfoEntity.class);
                    ContactInfoEntity contactInfoEntity = contactInfoMap.get(memoUid);
                    // When details are already held, only non-null memo_name and memo_others
                    // replace them; otherwise the parsed entity is stored as is.
                    if (null != contactInfoEntity) {
                        if (null != friendInfo.memo_name) {
                            contactInfoMap.get(memoUid).memo_name = friendInfo.memo_name;
                        }
                        if (null != friendInfo.memo_others) {
                            contactInfoMap.get(memoUid).memo_others = friendInfo.memo_others;
                        }
                    } else {
                        contactInfoMap.put(memoUid, friendInfo);
                    }
                    break;
                case 32:
                    updateListMembership(true, false, uids);
                    break;
                case 33:
                    updateListMembership(false, true, uids);
                    break;
                case 34:
                    updateListMembership(false, false, uids);
                    break;
                case 35:
                    // Codes 35 and 36 only set the global flag, to 1 and 0 respectively, and touch
                    // no id set.
                    DeviceInfo.setGlobalFlag(1);
                    break;
                case 36:
                    DeviceInfo.setGlobalFlag(0);
                    break;
            }
        }
        Logger.debug(TAG, new StringBuilder(strings[18]).append(returnCode).append(strings[13]).
                append(eventType).append(strings[6]).append(blackUids).append(strings[8]).
                append(friendUids).append(strings[7]).append(blockedUids).append(strings[17]).
                append(noDisturbUids).append(strings[4]).toString());
    }

    @Override
    protected final void processEvents(List<SyncEvent> events, final BasicCallback callback) {
        AbstractTask task;
        // Starts at most one refresh task, chosen by eventType; for any other value no task runs.
        if (fetchOnly) {
            Logger.debug(TAG, strings[1] + eventType);
            switch (eventType) {
                case 100:
                    task = new GetFriendListTask(null, false);
                    task.execute();
                    break;
                case 101:
                    task = new GetBlackListTask(null, false);
                    task.execute();
                    break;
                case 102:
                    task = new GetNoDisturbListTask(false);
                    task.execute();
                    break;
                case 103:
                    task = new GetBlockedGroupsTask(null, false);
                    task.execute();
                    break;
            }
            // Success is reported as soon as the task has started, without waiting for it to
            // finish.
            ApiHelper.notifyCallback(callback, 0, strings[0]);
        } else {
            // Both user sets are looked up together and both group sets together; each lookup runs
            // only if its list has ids.
            List<Long> users = new ArrayList<>(blackUids);
            users.addAll(friendUids);
            List<Long> groups = new ArrayList<>(blockedUids);
            groups.addAll(noDisturbUids);
            // Nothing was collected, so success is reported at once and neither lookup runs.
            if (users.isEmpty() && groups.isEmpty()) {
                ApiHelper.notifyCallback(callback, 0, strings[0]);
                return;
            }
            // When both lookups run, the last to succeed stores the changes and answers the caller
            // once; the first failure answers at once and the other lookup then does nothing.
            final AtomicInteger pending = new AtomicInteger((users.isEmpty() ? 0 : 1) + (groups.isEmpty() ? 0 : 1));
            if (!users.isEmpty()) {
                UserInfoLookup.fetchUserInfos(users, new UserInfoLookup.ListResultCallback() {
                    @Override
                    public final void gotResult(int status, String desc, List<String> list) {
                        // Trace with both lookups running (pending 2): users succeed, pending
                        // drops to 1, and the callback returns; groups succeed, pending drops to
                        // 0, and this path stores the changes. If users fail first instead,
                        // getAndSet returns 2, so the failure is reported; a later group success
                        // then decrements to -1 and returns.
                        if (status != 0 ? pending.getAndSet(0) == 0 : pending.decrementAndGet() != 0) {
                            return;
                        }
                        if (status == 0) {
                            ContentValues values = new ContentValues();
                            // Runs the same store step as the group callback, so whichever lookup
                            // finishes last writes the changes.
                            switch (eventType) {
                                case 100:
                                    ContactManager.getInstance().saveFriendInfos(contactInfoMap);
                                    ContactManager.getInstance().removeFriends(friendUids);
                                    break;
                                case 101:
                                    ContactManager.getInstance().updateBlacklist(blackUids, true);
                                    ContactManager.getInstance().updateBlacklist(friendUids, false);
                                    break;
                                case 102:
                                    ContactManager.getInstance().updateNoDisturb(blackUids, true);
                                    ContactManager.getInstance().updateNoDisturb(friendUids, false);
                                    // Putting the same key again replaces its value, so the second
                                    // updateGroups sees 0 and the first sees 1.
                                    values.put(strings[2], 1);
                                    GroupStorage.updateGroups(blockedUids, values);
                                    values.put(strings[2], 0);
                                    GroupStorage.updateGroups(noDisturbUids, values);
                                    break;
                                case 103:
                                    values.put(strings[3], 1);
                                    GroupStorage.updateGroups(blockedUids, values);
                                    values.put(strings[3], 0);
                                    GroupStorage.updateGroups(noDisturbUids, values);
                                    break;
                            }
                        }
                        ApiHelper.notifyCallback(callback, status, desc);
                    }
                });
            }
            if (!groups.isEmpty()) {
                // Each group id gets an entity with a null second argument; the ids keep the order
                // blockedUids then noDisturbUids.
                Map<Long, GroupEntity> groupEntityMap = new LinkedHashMap<Long, GroupEntity>();
                for (long gid : groups) {
                    GroupEntity groupEntity = new GroupEntity(gid, null);
                    groupEntityMap.put(gid, groupEntity);
                }
                new GetGroupInfoListTask(DeviceInfo.getCurrentUid(), groupEntityMap, new GetGroupInfoInBatchCallback() {

                    @Override
                    public void gotResult(int status, String desc, Map<Long, GroupEntity> map) {
                        if (status != 0 ? pending.getAndSet(0) == 0 : pending.decrementAndGet() != 0) {
                            return;
                        }
                        if (status == 0) {
                            ContentValues values = new ContentValues();
                            switch (eventType) {
                                case 100:
                                    ContactManager.getInstance().saveFriendInfos(contactInfoMap);
                                    ContactManager.getInstance().removeFriends(friendUids);
                                    break;
                                case 101:
                                    ContactManager.getInstance().updateBlacklist(blackUids, true);
                                    ContactManager.getInstance().updateBlacklist(friendUids, false);
                                    break;
                                case 102:
                                    ContactManager.getInstance().updateNoDisturb(blackUids, true);
                                    ContactManager.getInstance().updateNoDisturb(friendUids, false);
                                    values.put(strings[2], 1);
                                    GroupStorage.updateGroups(blockedUids, values);
                                    values.put(strings[2], 0);
                                    GroupStorage.updateGroups(noDisturbUids, values);
                                    break;
                                case 103:
                                    values.put(strings[3], 1);
                                    GroupStorage.updateGroups(blockedUids, values);
                                    values.put(strings[3], 0);
                                    GroupStorage.updateGroups(noDisturbUids, values);
                                    break;
                            }
                        }
                        ApiHelper.notifyCallback(callback, status, desc);
                    }

                }, false).execute();
            }
        }
        // Runs in both modes right after the lookups or tasks start, without waiting for their
        // results.
        SyncEventManager.getInstance().saveEvents(0L, events);
    }

    private static final String strings[];

    // Decodes the obfuscated string table.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        // Each character is XORed with a key that repeats every five positions, and the interned
        // result fills strings by the same index.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int length = chars.length;
            int index = 0;
            do {
                char key;
                switch (index % 5) {
                    case 0:
                        key = 69;
                        break;
                    case 1:
                        key = 61;
                        break;
                    case 2:
                        key = 20;
                        break;
                    case 3:
                        key = 9;
                        break;
                    default:
                        key = 4;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (length > index);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
