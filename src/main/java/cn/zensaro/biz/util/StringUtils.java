/*
 * Formats and parses strings for the business layer: hex digests, path splitting, JSON field
 * extraction and labelled joins. Every fixed text piece comes from the strings, hexChars and
 * hexPairs tables, which the static block fills once when the class loads. processFile is the most
 * involved method. It takes an app key and a file name from a local path and picks a suffix from
 * the screen density. It then loads a class by name, builds it from the configured server host and
 * port, and returns what its method yields. The JSON helpers hand their input to JsonParser2 and
 * log what they parsed.
 */
package cn.zensaro.biz.util;

import android.text.TextUtils;

import cn.zensaro.common.log.Logger;
import cn.zensaro.biz.DeviceInfo;
import cn.zensaro.biz.AppConfig;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.network.util.HashUtil;
import cn.zensaro.receiver.JsonParser2;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Random;
import java.util.regex.Pattern;

public final class StringUtils {

	private static final String[] strings;

	private static final String hexChars;

	private static final String[] hexPairs;

	static {
		strings = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
		};
		hexChars = decode("");
		hexPairs = new String[] {
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				""
		};
	}

	// XOR-decodes an obfuscated literal with a rotating five-value key
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		int length = cs.length;
		int index = 0;
		do {
			// The key cycles by position modulo 5, so position 7 uses the value for keyIndex 2.
			// Interning lets equal results share one instance.
			int keyIndex = index % 5;
			cs[index] = (char) (cs[index]
					^ (keyIndex == 0 ? 101 : keyIndex == 1 ? 30 : keyIndex == 2 ? 6 : keyIndex == 3 ? 32 : 90));
			index++;
		} while (index < length);
		return new String(cs).intern();
	}

	public static String hashConcat(String first, String second) {
		// The bytes use the platform default charset, so the same input may hash differently on
		// another charset.
		String s = first + "" + second;
		return new StringBuilder(strings[27]).append(String.valueOf(HashUtil.hash(s.getBytes()))).toString();
	}

	public static String concatParts(String first, String second, String suffix) {
		// The parameters are placed in reverse order, second before first. The suffix is added
		// only when it is non-null.
		String result = new StringBuilder(strings[22]).append(second).append(strings[21]).append(first).toString();
		if (suffix != null) result = result + "" + suffix;
		return result;
	}

	public static String joinLongs(String header, Collection<Long> collection) {
		// A null or empty collection yields null rather than an empty string.
		if (collection == null || collection.size() <= 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(header).append(strings[1]);
		Iterator<Long> iterator = collection.iterator();
		while (iterator.hasNext()) {
			sb.append(iterator.next()).append(iterator.hasNext() ? "" : "");
		}
		return sb.toString();
	}

	public static String processFile(String localPath, boolean repeat) {
		if (TextUtils.isEmpty(localPath)) {
			return null;
		}
		// The path needs at least five segments. For "/sdcard/x/key/img/p.png" the split gives
		// ["", "sdcard", "x", "key", "img", "p.png"], so appKey is "key" and fileName is
		// "img/p.png". indexOf finds the first match, so fileName starts earlier if the dirs[4]
		// text appears earlier in the path.
		String[] dirs = localPath.split(File.separator);
		String appKey = dirs[3];
		String fileName = localPath.substring(localPath.indexOf(dirs[4]));
		String suffix = "";
		if (repeat) {
			// pick the suffix whose reference value lies closest to the configured density
			float cfg = AppConfig.density;
			float oneDrift = Math.abs(1.5f - cfg);
			float trueDrift = Math.abs(2.0f - cfg);
			float lowDrift = Math.abs(3.0f - cfg);
			float minDrift = Math.min(Math.min(oneDrift, trueDrift), lowDrift);
			Logger.debug(strings[11], new StringBuilder(strings[3]).append(cfg).append(strings[12]).append(minDrift).toString());
			// On a tie the 2.0 reference wins because it is checked first. With cfg 2.5 the drifts
			// are 1.0, 0.5 and 0.5, so strings[8] is chosen. With cfg 2.6 they are 1.1, 0.6 and
			// 0.4, so strings[2] is chosen. The last branch covers a value nearest 1.5.
			if (minDrift == trueDrift)
				suffix = strings[8];
			else if (minDrift == lowDrift)
				suffix = strings[2];
			else
				suffix = strings[4];
		}
		String fName;
		// The suffix goes before the last occurrence of the marker. If the marker is absent, the
		// suffix goes at the end.
		if (fileName.contains("")) {
			fName = fileName.substring(0, fileName.lastIndexOf("")) + suffix + fileName.substring(fileName.lastIndexOf(""));
		} else {
			fName = fileName + suffix;
		}
		Logger.debug(strings[11], new StringBuilder(strings[9]).append(localPath).append(strings[5]).append(appKey).append(strings[6]).append(fName).toString());
		String result = null;
		try {
			// the resolving class is loaded and called by reflection
			Class<?> cls = Class.forName(strings[10]);
			Object o = cls.getConstructor(String.class, Integer.TYPE).newInstance(AppConfig.serverHost, AppConfig.serverPort);
			String[] parameters = new String[] {appKey, fName};
			Method loadFile = cls.getDeclaredMethod(strings[7], String[].class);
			// The String[] is wrapped in an Object[] so that invoke passes it as one argument
			// instead of spreading it as varargs. Each checked reflection failure is printed and
			// leaves result null.
			result = (String) loadFile.invoke(o, new Object[] {parameters});
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String joinPath(String first, String... more) {
		String path = new StringBuilder(strings[23]).append(first).toString();
		for (int i = 0; i <= more.length - 1; i++) {
			// The first extra part is joined to the prefix by the literal. Each later part is
			// preceded by File.separator.
			path = i == 0 ? path + "" + more[i] : path + File.separator + more[i];
		}
		return path;
	}

    public static boolean isNullOrEmpty(final CharSequence content) {
        return content == null || content.length() == 0;
    }

    public static boolean isBlank(String text) {
        if (null == text) {
            return true;
        }
        if (text.length() == 0) {
            return true;
        }
        // trim removes leading and trailing characters up to the space, so a text of only such
        // characters counts as blank.
        String trimetext = text.trim();
        return trimetext.length() == 0;
    }

    public static String digestHex(final String in) {
        MessageDigest digest = null;
        byte[] byteArray = null;

        // Null or empty input returns null, and so does an algorithm name from strings[0] that the
        // platform lacks.
        if (null == in || "".equals(in)) {
            return null;
        }

        try {
            digest = MessageDigest.getInstance(strings[0]);
            digest.update(in.getBytes());
            byteArray = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        if (byteArray == null) {
            return "";
        }

        StringBuffer strbuf = new StringBuffer(byteArray.length * 2);

        for (int index = 0; index < byteArray.length; index++) {
            appendHexByte(strbuf, byteArray[index]);
        }

        return strbuf.toString();
    }

    public static String toHexString(byte[] array) {

        if (array == null) {
            return "";
        }

        StringBuffer strbuf = new StringBuffer(array.length * 2);

        for (int index = 0; index < array.length; index++) {
            appendHexByte(strbuf, array[index]);
            // Each byte is followed by a space, so n bytes give 3n characters, including a
            // trailing space.
            strbuf.append(' ');
        }

        return strbuf.toString();
    }

    private static void appendHexByte(StringBuffer buffer, byte b) {

        // Masking with 0xf removes sign extension. For byte -1, b >> 4 is -1, and after the mask
        // it is 15. hexChars therefore needs at least 16 characters.
        buffer.append(hexChars.charAt((b >> 4) & 0xf));
        buffer.append(hexChars.charAt(b & 0xf));

    }

    /**
     * Digests a byte array and renders it through the hex pair table.
     * @param bts
     * @return String
     */
    public static String digestHexBytes(byte[] bts){
    	String resultStr = null;

        try {
		    MessageDigest md=MessageDigest.getInstance(strings[0]);
	        byte[] b = md.digest(bts);
	        StringBuffer buf = new StringBuffer();
	        for(int offset=0;offset<b.length;offset++) {
	            int i=b[offset];
	            // Adding 256 turns a signed byte into the range 0 to 255. For example, -2 becomes
	            // 254, which selects hexPairs[15] then hexPairs[14].
	            if(i<0) {
	                i+=256;
	            }
	            buf.append(hexPairs[i/16]+hexPairs[i%16]);
	        }
	        resultStr = buf.toString();
        } catch (Exception e) {
        	e.printStackTrace();
        }

        return resultStr;
    }

	public static String generateUniqueId(String name) {
		// Random adds a value from 0 to 999. Calls in the same millisecond can still collide.
		String ret = digestHex(String.valueOf(DeviceInfo.getId() + System.currentTimeMillis() + new Random().nextInt(1000)));
		// The name is appended only when it is not blank after trimming, and it is appended
		// untrimmed.
		if (name != null && !TextUtils.isEmpty(name.trim())) {
			ret = ret + "" + name;
		}
		return ret;
	}

	public static String firstPathSegment(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		// Pattern.quote makes the separator match literally. A path that starts with the separator
		// gives "" here: "/a/b" returns "".
		String[] arr = path.split(Pattern.quote(File.separator));
		return arr[0];
	}

	public static String secondPathSegment(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		// For "/a/b" this returns "a". A path with no separator returns null.
		String[] arr = path.split(File.separator);
		if (arr.length > 1) {
			return arr[1];
		}
		return null;
	}

	public static String substringAfterLast(String path) {
		// The path must be non-null because it is not checked.
		int idx = path.lastIndexOf("");
		if (idx != -1) {
			return path.substring(idx + 1);
		}
		return null;
	}

	public static String lastPathSegment(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		// split drops trailing empty strings, so "a/b/" gives "b". "/" gives an empty array, which
		// returns null.
		String[] arr = path.split(Pattern.quote(File.separator));
		if (arr.length > 0) {
			return arr[arr.length - 1];
		}
		return null;
	}

	public static long parseNewOwner(String msgContent) {
		if (!TextUtils.isEmpty(msgContent)) {
			JsonModels.NewOwnerDescription newOwner = JsonParser2.fromJson(msgContent, JsonModels.NewOwnerDescription.class);
			Logger.debug(strings[11], new StringBuilder(strings[20]).append(msgContent).append(strings[19]).append(newOwner.new_owner).toString());
			// An empty message or a missing new_owner both give 0. Parser exceptions are not
			// caught here.
			return newOwner.new_owner == null ? 0L : newOwner.new_owner.longValue();
		}
		return 0L;
	}

	public static JsonModels.UpdateEntity parseUpdateEntity(String json) {
		if (!TextUtils.isEmpty(json)) {
			try {
				JsonModels.UpdateEntity entity = JsonParser2.fromJson(json, JsonModels.UpdateEntity.class);
				Logger.debug(strings[11], new StringBuilder(strings[15]).append(json).append(strings[14]).append(entity).toString());
				return entity;
			} catch (Exception e) {
				Logger.warn(strings[11], new StringBuilder(strings[13]).append(e.getMessage()).toString());
			}
		}
		return null;
	}

	public static String parseNickname(String json) {
		if (!TextUtils.isEmpty(json)) {
			try {
				JsonModels.NicknameDescription nicknameDescrip = JsonParser2.fromJson(json,JsonModels.NicknameDescription.class);
				Logger.debug(strings[11], new StringBuilder(strings[24]).append(json).append(strings[25]).append(nicknameDescrip.nickname).toString());
				return nicknameDescrip.nickname;
			} catch (Exception e) {
				Logger.warn(strings[11], new StringBuilder(strings[26]).append(e.getMessage()).toString());
			}
		}
		return null;
	}

	public static String joinWithSpaces(String... contents) {
		String join = strings[16];
		StringBuilder sb = new StringBuilder();
		int len = contents.length;
		for (int i = 0; i < len; i++) {
			// Items are separated by strings[18], then strings[16], then a space. Only the last
			// item is followed by strings[17]. An empty argument list returns "".
			sb.append(contents[i]).append(i != len - 1 ? strings[18] + join + " " : strings[17]);
		}
		return sb.toString();
	}

}
