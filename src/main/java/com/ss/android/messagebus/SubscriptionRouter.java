/*
 * Builds and prunes the shared map from message type to subscriptions by reflecting over a
 * subscriber's annotated methods. addSubscriber walks the object's class and its superclasses,
 * stopping at the first java., javax. or android. class, turns each qualifying method into a
 * TargetMethod, and records the result per concrete class so later objects of that class skip
 * reflection. removeSubscriber relies on that record to find which lists to prune, so an object
 * whose class was never added is left untouched.
 */
package com.ss.android.messagebus;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SubscriptionRouter {

    private static final String TAG = "SubscriptionRouter";
    private Map<MessageType, CopyOnWriteArrayList<Subscription>> mSubcriptionMap;
    /**
     * Filled by the first addSubscriber for a class; later adds replay it, and removeSubscriber
     * needs it to know which message types to visit.
     */
    private Map<Class<?>, List<MethodInfo>> mCacheMap;
    /**
     * Scratch list shared across removals; it is emptied after each removeAll so matches for one
     * message type never carry over to the next.
     */
    private List<Subscription> mDeleteTempList;

    public SubscriptionRouter(Map<MessageType, CopyOnWriteArrayList<Subscription>> mSubcriptionMap) {
        super();
        this.mSubcriptionMap = mSubcriptionMap;
        mCacheMap = new HashMap<>();
        mDeleteTempList = new LinkedList<>();
    }

    public void addSubscriber(Object object) {
        if (mSubcriptionMap == null) {
            return;
        }
        Class<?> cls = object.getClass();
        if (mCacheMap.containsKey(cls)) {
            List<MethodInfo> methodList = mCacheMap.get(cls);
            for (MethodInfo info : methodList) {
                doAddSubscriber(info.messageType, info.targetMethod, object);
            }
            // 直接放到订阅方法列表
            return;
        }

        List<MethodInfo> methodList = new LinkedList<>();

        while (cls != null) {
            String superName = cls.getName();
            if (isSystemClass(superName)) {
                // 系统类不处理
                break;
            }

            Method[] methods = cls.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                Method method = methods[i];
                Subscriber subscribeAnnotation = method.getAnnotation(Subscriber.class);
                if (subscribeAnnotation == null) {
                    continue;
                }
                Class<?>[] paramType = method.getParameterTypes();
                // Only methods taking exactly one parameter qualify; an annotated method with none
                // or two is skipped without error.
                if (paramType == null || paramType.length != 1) {
                    continue;
                }

                // A primitive parameter such as int becomes Integer, because a posted message's
                // getClass never returns a primitive; boolean, float and double are mapped too,
                // and any other type passes through unchanged.
                Class<?> clazz = convertType(paramType[0]);
                MessageType mt = new MessageType(clazz, subscribeAnnotation.tag());
                TargetMethod targetMethod = new TargetMethod(method, mt, subscribeAnnotation.mode());

                // 加入缓存，便于反注册
                methodList.add(new MethodInfo(mt, targetMethod));
                doAddSubscriber(mt, targetMethod, object);
            }

            cls = cls.getSuperclass();
        }
        // Stored under the object's own class rather than the class where the walk stopped, so a
        // subclass gets its own entry that also lists inherited methods.
        mCacheMap.put(object.getClass(), methodList);
    }

    private void doAddSubscriber(MessageType mt, TargetMethod method, Object object) {
        // The list is put into the map only after a subscription is added, so a duplicate
        // registration never leaves an empty list behind.
        CopyOnWriteArrayList<Subscription> ls = mSubcriptionMap.get(mt);
        if (ls == null) {
            ls = new CopyOnWriteArrayList<Subscription>();
        }
        Subscription subscription = new Subscription(object, method);
        if (ls.contains(subscription)) {
            return;
        }
        ls.add(subscription);
        mSubcriptionMap.put(mt, ls);
    }

    public void removeSubscriber(Object object) {
        //查找subscribeMethods，并删除订阅方法
        if (mCacheMap.containsKey(object.getClass())) {
            List<MethodInfo> methodInfos = mCacheMap.get(object.getClass());
            for (MethodInfo info : methodInfos) {
                CopyOnWriteArrayList<Subscription> ls = mSubcriptionMap.get(info.messageType);
                if (ls != null) {
                    Object subscriber;
                    for (Subscription subscription : ls) {
                        subscriber = subscription.subscriber.get();
                        if (subscriber != null && subscriber.equals(object)) {
                            mDeleteTempList.add(subscription);
                        }
                    }
                    ls.removeAll(mDeleteTempList);
                    mDeleteTempList.clear();
                }

                // Removes the key once its last subscription is gone, so dispatch then finds null
                // instead of an empty list.
                if (ls == null || ls.size() == 0) {
                    mSubcriptionMap.remove(info.messageType);
                }

            }
        }
    }

    private boolean isSystemClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private Class<?> convertType(Class<?> clazz) {
        if (clazz.equals(boolean.class)) {
            clazz = Boolean.class;
        } else if (clazz.equals(int.class)) {
            clazz = Integer.class;
        } else if (clazz.equals(float.class)) {
            clazz = Float.class;
        } else if (clazz.equals(double.class)) {
            clazz = Double.class;
        }
        return clazz;
    }

    private static class MethodInfo {
        MessageType messageType;
        TargetMethod targetMethod;

        MethodInfo(MessageType messageType, TargetMethod targetMethod) {
            this.messageType = messageType;
            this.targetMethod = targetMethod;
        }
    }
}
