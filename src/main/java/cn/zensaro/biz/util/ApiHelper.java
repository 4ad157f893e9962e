/*
 * Static helpers for the messaging layer. Guard checks test SDK setup, login state and arguments;
 * the variants that take a BasicCallback report a failure to it with a numeric code, so a false
 * return means the caller's callback already has the error. Results go to callbacks through
 * dispatchCallback, which runs each callback on the UI or background executor that the callback
 * asks for. Comparators give the sort orders for users, blacklist entries, announcements, group
 * members, ids and messages. A lazily built HTTP client and an estimate of server time are kept
 * here as well.
 */
package cn.zensaro.biz.util;

import android.text.TextUtils;

import cn.zensaro.base.seq.Sequence;
import cn.zensaro.biz.AppConfig;
import cn.zensaro.biz.DeviceInfo;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.biz.manager.GroupManager;
import cn.zensaro.biz.manager.UserManager;
import cn.zensaro.biz.message.PendingMessages;
import cn.zensaro.biz.model.InternalGroupInfo;
import cn.zensaro.biz.model.InternalGroupMemberInfo;
import cn.zensaro.biz.model.InternalUserInfo;
import cn.zensaro.biz.store.IdListStore;
import cn.zensaro.biz.store.IdSetStore;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.Task;
import cn.zensaro.network.nativehttp.client.NativeHttpClient;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class ApiHelper {

	// Text used by this class is kept XOR-encoded and decoded once when the class loads.
	private static final String[] STRINGS = decodeAll(69, 81, 58, 3, 20,
			"", "", "", "", "", "", "",
			"", "", "", "", "", "", "",
			"", "", "", "", "", "", "");

	/**
	 * Decoded the same way as STRINGS, with its own five key values; used only for the log tag and
	 * text of progress notifications.
	 */
	private static final String[] PROGRESS_STRINGS = decodeAll(75, 106, 6, 92, 37,
			"", "", "");

	/**
	 * Shared by every caller once created; read and written only inside the synchronized
	 * getHttpClient.
	 */
	private static NativeHttpClient httpClient;

	/**
	 * Each character is XORed with one of the five keys, picked by its position modulo 5.
	 * Characters 0 and 5 use k0, 1 and 6 use k1, and so on, so the key pattern repeats every five
	 * characters.
	 */
	private static String[] decodeAll(int k0, int k1, int k2, int k3, int k4, String... encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int slot = pos % 5;
				chars[pos] ^= slot == 0 ? k0 : slot == 1 ? k1 : slot == 2 ? k2 : slot == 3 ? k3 : k4;
			}
			// Interning lets equal decoded text share one String instance.
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot each build a client. Later calls return
	 * the same instance.
	 */
	public static synchronized NativeHttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = new NativeHttpClient(DeviceInfo.getContext());
		}
		return httpClient;
	}
	
	/**
	 * Orders users by ascending numeric user ID. Comparing with > and < instead of subtracting
	 * cannot overflow on long IDs.
	 */
	public static final class UserIdComparator implements Comparator {
		
		@Override
		public final int compare(Object arg0, Object arg1) {
			UserInfo info0 = (UserInfo) arg0;
			UserInfo info1 = (UserInfo) arg1;
			
			if (info0.getUserID() > info1.getUserID()) {
				return 1;
			} else if (info0.getUserID() < info1.getUserID()) {
				return -1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Puts the newest blocking time (ctime) first; entries with the same ctime fall back to
	 * ascending user ID. Both entities need a non-null userInfo when their ctimes match.
	 */
	public static final class BlacklistEntityComparator implements Comparator {

		@Override
		public final int compare(Object arg0, Object arg1) {

			JsonModels.BlacklistEntity entity0 = (JsonModels.BlacklistEntity) arg0;
			JsonModels.BlacklistEntity entity1 = (JsonModels.BlacklistEntity) arg1;

			if (entity0.ctime > entity1.ctime) {
				return -1;
			} else if (entity0.ctime < entity1.ctime) {
				return 1;
			}

			if (entity0.userInfo.getUserID() > entity1.userInfo.getUserID()) {
				return 1;
			} else if (entity0.userInfo.getUserID() < entity1.userInfo.getUserID()) {
				return -1;
			}

			return 0;
		}
	}

	/**
	 * Puts announcements with a larger top time first, then newer creation time first. Two
	 * announcements that match on both values compare as equal.
	 */
	public static final class AnnouncementComparator implements Comparator {

		@Override
		public final int compare(Object arg0, Object arg1) {

			GroupAnnouncement ann0 = (GroupAnnouncement) arg0;
			GroupAnnouncement ann1 = (GroupAnnouncement) arg1;

			if (ann0.getTopTime() > ann1.getTopTime()) {
				return -1;
			} else if (ann0.getTopTime() < ann1.getTopTime()) {
				return 1;
			}

			if (ann0.getCtime() > ann1.getCtime()) {
				return -1;
			} else if (ann0.getCtime() < ann1.getCtime()) {
				return 1;
			}

			return 0;
		}
	}

	/**
	 * Orders members by ascending join time, so the earliest joiner comes first.
	 */
	public static final class GroupMemberComparator implements Comparator {

		@Override
		public final int compare(Object arg0, Object arg1) {

			GroupMemberInfo info0 = (GroupMemberInfo) arg0;
			GroupMemberInfo info1 = (GroupMemberInfo) arg1;

			if (info0.getJoinGroupTime() > info1.getJoinGroupTime()) {
				return 1;
			} else if (info0.getJoinGroupTime() < info1.getJoinGroupTime()) {
				return -1;
			}

			// The cast to InternalGroupMemberInfo happens only when join times tie, so mixed
			// GroupMemberInfo types fail only in that case.
			InternalGroupMemberInfo member0 = (InternalGroupMemberInfo) info0;
			InternalGroupMemberInfo member1 = (InternalGroupMemberInfo) info1;
			if (member0.getUid() > member1.getUid()) {
				return 1;
			} else if (member0.getUid() < member1.getUid()) {
				return -1;
			}

			return 0;
		}
	}

	/**
	 * Ascending order of Long values. Null elements fail on unboxing.
	 */
	public static final class LongComparator implements Comparator {
		
		@Override
		public final int compare(Object l1, Object l2) { return ((Long) l1 > (Long) l2) ? 1 : (((Long) l1 < (Long) l2) ? -1 : 0);
		}
	}

	/**
	 * Ascending creation time, so the oldest message sorts first. Ties compare as equal and a
	 * stable sort keeps their input order.
	 */
	public static final class MessageCreateTimeComparator implements Comparator {
		@Override
		public final int compare(Object arg0, Object arg1) {
			Message info1 = (Message) arg0;
			Message info2 = (Message) arg1;

			if (info1.getCreateTime() > info2.getCreateTime()) {
				return 1;
			} else if (info1.getCreateTime() < info2.getCreateTime()) {
				return -1;
			}

			return 0;
		}
	}

	/**
	 * Prefers the name a member has inside the group and falls back to the user's own display
	 * name.
	 */
	public static List<String> getGroupMemberDisplayNames(long gid, List<Long> memberIds) {
		InternalGroupInfo info = GroupManager.getInstance().getGroupInfo(gid);
		// A null id list or an unknown group goes to the plain user lookup, which returns an empty
		// list for null ids.
		if (memberIds == null || info == null) {
			return getUserDisplayNames(memberIds);
		} else {
			List<String> res = new ArrayList<String>();
			for (long memberId : memberIds) {
				String displayName = null;
				GroupMemberInfo memberInfo = info.getGroupMember(memberId);
				if (memberInfo != null) {
					displayName = memberInfo.getDisplayName();
				} else {
					InternalUserInfo userInfo = UserManager.getInstance().getUserInfo(memberId);
					if (userInfo == null) {
						// Ids found neither in the group nor among known users are dropped, so
						// result positions need not line up with memberIds. For example, ids [1,
						// 2, 3] with 2 unknown give two names.
						continue;
					}
					displayName = userInfo.getDisplayName(true);
				}

				res.add(displayName);
			}
			return res;
		}
	}

	/**
	 * Uses one batch lookup; each returned UserInfo must be an InternalUserInfo for the cast to
	 * work.
	 */
	private static List<String> getUserDisplayNames(List<Long> ids) {
		List<String> res = new ArrayList<String>();
		if (ids != null) {
			List<UserInfo> idList = UserManager.getInstance().getUserInfos(ids);
			for (UserInfo info : idList) {
				String nickName = ((InternalUserInfo) info).getDisplayName(true);
				res.add(nickName);
			}
		}
		return res;
	}

	public static void notifyCallback(BasicCallback callback, int code, String msg, Object... args) {
		dispatchCallback(false, callback, code, msg, args);
	}

	/**
	 * Sends progress with code 0 and the progress value as the only argument to each callback
	 * registered for this uid, key and type.
	 */
	public static void notifyProgressCallbacks(String uid, String key, int type, final double progress) {
		Collection<ProgressUpdateCallback> callbacks = CallbackRegistry.getProgressCallbacks(uid, key, type);
		if (callbacks != null) {
			for (final ProgressUpdateCallback callback : callbacks) {
				Executor executor = (callback.isRunInUIThread()) ? Task.UI_EXECUTOR : Task.BACKGROUND_EXECUTOR;
				Task.submit(new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						try {
							// notifyCallback submits a second task itself, so the callback runs
							// later. This try only guards the submission, and the callback's own
							// exceptions are caught in invokeCallback.
							ApiHelper.notifyCallback(callback, 0, PROGRESS_STRINGS[1], progress);
						} catch (Throwable throwable) {
							Logger.warn(PROGRESS_STRINGS[0], PROGRESS_STRINGS[2], throwable);
						}
						return null;
					}
				}, executor);
			}
		}
	}

	/**
	 * Callbacks are collected before their registrations and the pending message entry are
	 * removed. Because each notification is queued, it may run after the removal.
	 */
	public static void clearAndNotifyCallbacks(String uid, String key, ConversationType cType, int type, int errCode, String errMsg) {
		Collection<BasicCallback> callbacks = CallbackRegistry.getCallbacks(uid, key, type);
		if (callbacks != null) {
			for (BasicCallback callback : callbacks) {
				notifyCallback(callback, errCode, errMsg);
			}
		}
		CallbackRegistry.removeCallbacks(uid, key, type);
		PendingMessages.remove(uid, key, cType, type);
	}

	/**
	 * isSync true runs the callback on the calling thread. Otherwise the callback is queued on the
	 * UI executor or the background executor, depending on isRunInUIThread.
	 */
	public static void dispatchCallback(boolean isSync, final BasicCallback callback, final int code, final String msg, final Object... args) {
		// A null callback is only logged, so callers may pass null when they need no result.
		if (callback == null) {
			Logger.info(STRINGS[2], STRINGS[18]);
			return;
		}
		if (!isSync) {
			Executor executor = (callback.isRunInUIThread()) ? Task.UI_EXECUTOR : Task.BACKGROUND_EXECUTOR;
			Task.submit(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					ApiHelper.invokeCallback(callback, code, msg, args);
					return null;
				}
			}, executor);
		} else {
			invokeCallback(callback, code, msg, args);
		}
	}

	/**
	 * A uid of 0 is taken to mean no current user.
	 */
	public static boolean checkUid(String connected) {
		if (0 == DeviceInfo.getUid()) {
			Logger.debug(STRINGS[2], "" + connected + STRINGS[11]);
			return false;
		}
		return true;
	}

	/**
	 * Checks run in order: SDK initialised (871308), then logged in (871310), then uid present
	 * (871300). Only the first failure is reported.
	 */
	public static boolean checkUidAndCallback(String connected, BasicCallback callback) {
		if (!checkSdkInitialized(connected)) {
			notifyCallback(callback, 871308, STRINGS[9]);
			return false;
		}
		
		if(!DeviceInfo.isLoggedIn()){
			notifyCallback(callback, 871310, STRINGS[15]);
			return false;
		}
		
		if (!checkUid(connected)) {
			notifyCallback(callback, 871300, STRINGS[8]);
			return false;
		}
		
		return true;
	}
	
	// Only the first argument is checked.
	public static boolean checkNotNullParams(String connected, Object... args) {
		for (int i = 0; i <= 0; i++) {
			if (args[i] == null) {
				Logger.debug(STRINGS[2], "" + connected + STRINGS[3]);
				return false;
			}
			if (args[i] instanceof Collection) {
				if (!checkCollectionSize(connected, (Collection) args[i])) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * An empty argument list fails. So does any argument that is null, empty or only whitespace;
	 * the log names its index. For example, ("a", " ") fails at index 1.
	 */
	public static boolean checkNotEmptyParams(String connected, String... args) {
		if (args.length > 0) {
			for (int i = 0; i <= args.length - 1; i++) {
				if (TextUtils.isEmpty(args[i]) || TextUtils.isEmpty(args[i].trim())) {
					Logger.debug(STRINGS[2], "" + connected + STRINGS[14] + i + STRINGS[13]);
					return false;
				}
			}
		} else {
			Logger.debug(STRINGS[2], "" + connected + STRINGS[12]);
			return false;
		}
		return true;
	}

	// Only the first collection is checked.
	private static boolean checkCollectionSize(String connected, Collection... args) {
		for (int i = 0; i <= 0; i++) {
			if (args[i].isEmpty()) {
				Logger.debug(STRINGS[2], "" + connected + STRINGS[17]);
				return false;
			} else if (args[i].contains(null)) {
				return false;
			}
			// Exactly 500 elements passes and 501 fails. An empty collection or one that contains
			// null fails before this size check.
			if (args[i].size() > 500) {
				Logger.debug(STRINGS[2], "" + connected + STRINGS[16]);
				return false;
			}
		}
		return true;
	}

	/**
	 * When there are more than 500 ids, it keeps only the elements from position 300 onward in the
	 * set's iteration order; 600 ids leave 300. The session key's prefix then picks which store
	 * saves the trimmed result.
	 */
	public static void trimUserIdSet(Set<Long> userIds, String sessionKey) {
		int count = userIds.size();
		int capacity = 500;
		if (capacity < count) {
			Logger.info(STRINGS[2], STRINGS[7] + count);
			ArrayList<Long> list = new ArrayList(userIds);
			// The sublist is copied from a separate list, so retainAll does not change the
			// collection it is reading from.
			userIds.retainAll(list.subList(300, list.size()));
			if (sessionKey.startsWith(STRINGS[6])) {
				IdSetStore.save(sessionKey);
			} else if (sessionKey.startsWith(STRINGS[5])) {
				IdListStore.save(sessionKey);
			}
			Logger.info(STRINGS[2], STRINGS[4] + userIds.size());
		}
	}

	/**
	 * Synchronized so that Sequence.next and its log line run one caller at a time.
	 */
	public static synchronized long nextSequence() {
		long seq = Sequence.next();
		Logger.info(STRINGS[2], STRINGS[20] + seq);
		return seq;
	}

	/**
	 * AppConfig.appContext being null is how this class tells that the SDK has not been set up.
	 */
	public static boolean checkSdkInitialized(String connected) {
		if (AppConfig.appContext == null) {
			Logger.debug(STRINGS[2], "" + connected + STRINGS[19]);
			return false;
		}
		return true;
	}

	/**
	 * Like checkUidAndCallback but without the login check: SDK setup fails with 871308, then a
	 * missing uid fails with 871300.
	 */
	public static boolean checkSdkAndCallback(String connected, BasicCallback callback) {
		if (!checkSdkInitialized(connected)) {
			notifyCallback(callback, 871308, STRINGS[9]);
			return false;
		} else if (!checkUid(connected)) {
			notifyCallback(callback, 871300, STRINGS[8]);
			return false;
		}
		return true;
	}

	public static long getServerTimeMillis() {
		long origTime = DeviceInfo.getServerTime();
		long startTime = DeviceInfo.getServerTimeSyncedAt();
		Logger.info(STRINGS[2], STRINGS[0] + origTime + STRINGS[1] + startTime);
		// Adds the local time passed since the last sync to the server time recorded then. For
		// example, server time 1000 synced at local 5000, now 7000, gives 3000.
		return origTime + (System.currentTimeMillis() - startTime);
	}

	/**
	 * Catches Exception so that a failing callback is logged and does not escape into the executor
	 * task. Errors still propagate.
	 */
	private static void invokeCallback(BasicCallback callback, int code, String msg, Object... args) {
		try {
			callback.gotResult(code, msg, args);
		} catch (Exception e) {
			Logger.error(STRINGS[2], STRINGS[10] + e.getMessage());
			e.printStackTrace();
		}
	}
}
