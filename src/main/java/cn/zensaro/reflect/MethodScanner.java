/*
 * Finds the methods of a class and its superclasses that can receive events, and caches the result
 * by class name. findMethodBindings walks up the superclass chain and stops at classes whose names
 * start with given prefixes. It keeps prefixed public instance methods that have one parameter,
 * and the suffix after the prefix picks a BindingKind. Classes passed to the constructor are
 * lenient, so an unknown suffix there is skipped instead of raising ScanException.
 */
package cn.zensaro.reflect;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.zensaro.core.log.Logger;

final class MethodScanner {
    /**
     * Table of prefixes, suffixes and messages, filled once by the static initializer.
     */
    private static final String[] strings;
    // 这些类中不合规的方法直接跳过，不报错
    private final Map<Class<?>, Class<?>> ignoreMethodClass = new ConcurrentHashMap(); // 线程安全的map
    /**
     * Static, so every scanner shares it whatever its ignore set. Every access is inside
     * synchronized(methodCache), because HashMap itself is not thread safe.
     */
    private static final Map<String, List<MethodBinding>> methodCache = new HashMap(); // 按类名缓存的扫描结果

    MethodScanner(List<Class<?>> subscriberList) {
        if (null != subscriberList) {
            // 自动增强for循环
            for (Class<?> clazz : subscriberList) {
                ignoreMethodClass.put(clazz, clazz);
            }
        }
    }

    /**
     * Returns the cached list when there is one, and hands that same list to every caller.
     * Otherwise it scans without holding the lock, so two threads can scan one class at once and
     * the later put wins. A scan that finds nothing throws and caches nothing, so the next call
     * scans again.
     */
    final List<MethodBinding> findMethodBindings(Class<?> clazz) {
        List<MethodBinding> list;

        // 从缓存中获取
        String className = clazz.getName();
        synchronized (methodCache) {
            list = (List) methodCache.get(className);
        }
        if (list != null) {
            return list;
        }

        else {
            list = new ArrayList();
            // 用来存储方法的订阅
            HashSet<String> hashSet = new HashSet();

            // Keys take the form methodName>parameterTypeName. The subclass is scanned first, so
            // when an override has the same name and parameter type, only the subclass's method is
            // kept.
            StringBuilder stringBuilder = new StringBuilder();
            Class clazz2 = clazz;

            do {
                String tempName = clazz2.getName();
                // 类名以这些前缀开头时停止向上扫描
                if (tempName.startsWith(strings[8]) || tempName.startsWith(strings[2]) || tempName.startsWith(strings[6])) {
                    break;
                }
                // 找到类的全部声明方法
                Method[] methods = clazz2.getDeclaredMethods();
                // 遍历
                for (Method method : methods) {
                    String methodName = method.getName();
                    // 方法名需带指定前缀
                    if (methodName.startsWith(strings[0])) {

                        // In the mask, 1 is PUBLIC and 5192 is 8 + 64 + 1024 + 4096: static,
                        // bridge, abstract and synthetic.
                        int i = method.getModifiers(); // Determines the Java language modifiers

                        // 必须是public，且不能是static、bridge、abstract或synthetic
                        if ((i & 1) != 0 && (i & 5192) == 0) {
                            // 获取方法的参数类型
                            Class<?>[] parameterTypes = method.getParameterTypes();
                            // 只处理单参数的方法
                            if (parameterTypes.length == 1) {
                                // 前缀之后的后缀
                                String methodIntent = methodName.substring(7);
                                // substring(7) drops the first seven characters, so the rest is
                                // the suffix only when strings[0] is seven characters long.
                                // Methods with zero or several parameters were already skipped
                                // silently.
                                BindingKind bindingKind;
                                if (methodIntent.length() == 0) {
                                    bindingKind = BindingKind.NO_SUFFIX;
                                } else if (methodIntent.equals(strings[7])) {
                                    bindingKind = BindingKind.FIRST_SUFFIX;
                                } else if (methodIntent.equals(strings[5])) {
                                    bindingKind = BindingKind.SECOND_SUFFIX;
                                } else if (methodIntent.equals(strings[1])) {
                                    bindingKind = BindingKind.THIRD_SUFFIX;
                                } else if (this.ignoreMethodClass.containsKey(clazz2)) { // 忽略
                                    continue;
                                } else { // 方法不合法
                                    throw new ScanException(strings[4] + method);
                                }

                                Class<?> parameterType = parameterTypes[0]; // 参数类型
                                stringBuilder.setLength(0);
                                stringBuilder.append(methodName).append('>').append(parameterType.getName()); // 参数类型名
                                if (hashSet.add(stringBuilder.toString())) { // 如果不包含参数，添加成功 返回true
                                    list.add(new MethodBinding(method, bindingKind, parameterType));
                                }
                            }
                        } else if (!this.ignoreMethodClass.containsKey(clazz2)) { // 方法验证没有通过
                            // Wrong modifiers are only logged, never thrown, and nothing is logged
                            // for ignored classes.
                            Logger.verbose(EventBus.TAG, strings[9] + clazz2 + "" + methodName);
                        }
                    }
                }

                // 向上查找父类
                clazz2 = clazz2.getSuperclass();
            } while (clazz2 != null);

            // 该类没有可以执行的方法，抛出异常
            if (list.isEmpty()) {
                // Also reached when the starting class itself matches a stop prefix.
                throw new ScanException(strings[10] + clazz + strings[3]);
            }
            // 更新缓存
            synchronized (methodCache) {
                methodCache.put(className, list);
            }
            return list;
        }
    }

    static {
        // Fills the 11 slots in order. The first pass takes the default branch and writes slot 0,
        // each case then advances by one, and case 9 writes slot 10 and ends the loop.
        String[] temp = new String[11];
        int state = -1;
        int index = 0;
        String encoded = "";
        decode:
        while (true) {
            char[] c = encoded.toCharArray();
            int len = c.length;
            int i = 0;

            // 每个字符按位置与循环密钥异或
            do {
                int k = i % 5;
                c[i] = (char) (c[i] ^ (k == 0 ? 64 : k == 1 ? 76 : k == 2 ? 112 : k == 3 ? 33 : 44));
                i++;
            } while (i < len);

            String temp1 = (new String(c)).intern(); // intern 对字符串驻留
            switch (state) {
                case 0:
                    temp[index] = temp1;
                    encoded = "";
                    state = 1;
                    index = 2;
                    break;
                case 1:
                    temp[index] = temp1;
                    encoded = "";
                    state = 2;
                    index = 3;
                    break;
                case 2:
                    temp[index] = temp1;
                    encoded = "";
                    state = 3;
                    index = 4;
                    break;
                case 3:
                    temp[index] = temp1;
                    encoded = "";
                    state = 4;
                    index = 5;
                    break;
                case 4:
                    temp[index] = temp1;
                    encoded = "";
                    state = 5;
                    index = 6;
                    break;
                case 5:
                    temp[index] = temp1;
                    encoded = "";
                    state = 6;
                    index = 7;
                    break;
                case 6:
                    temp[index] = temp1;
                    encoded = "";
                    state = 7;
                    index = 8;
                    break;
                case 7:
                    temp[index] = temp1;
                    encoded = "";
                    state = 8;
                    index = 9;
                    break;
                case 8:
                    temp[index] = temp1;
                    encoded = "";
                    state = 9;
                    index = 10;
                    break;
                case 9:
                    temp[index] = temp1;
                    break decode;
                default:
                    temp[index] = temp1;
                    encoded = "";
                    state = 0;
                    index = 1;
                    break;
            }
        }
        // The field is assigned only after all 11 slots are written.
        strings = temp;
    }
}
