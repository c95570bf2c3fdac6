package com.ss.android.messagebus;

import com.ss.android.messagebus.handler.AsyncMessageHandler;
import com.ss.android.messagebus.handler.BaseMessageHandler;
import com.ss.android.messagebus.handler.DefaultMessageHandler;
import com.ss.android.messagebus.handler.UIMessageHandler;
import com.ss.android.messagebus.matchpolicy.DefaultMatchPolicy;
import com.ss.android.messagebus.matchpolicy.MatchPolicy;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Core class of MessageBus. Dispatches the sending messages to the subscribers registered to this
 * bus.
 */
public final class MessageBus {

    private static final String TAG = "MessageBus";

    /**
     * Created lazily by getInstance(); the public constructor can still build separate buses, each
     * with its own maps and worker thread.
     */
    private static volatile MessageBus sBus = null;

    /**
     * Keyed by class plus tag. The same map instance is handed to the router, which writes it,
     * while the dispatcher only reads it.
     */
    private final Map<MessageType, CopyOnWriteArrayList<Subscription>> mSubscriberMap;

    SubscriptionRouter router;

    MessageDispatcher dispatcher;

    // 每个线程一个队列，存放当前posted的消息
    ThreadLocal<Queue<MessageType>> postedMessages;

    private List<MessageType> mStickyMessages;

    private ExecutorService mBusWorkThreadPool;

    public static MessageBus getInstance() {
        if (sBus == null) {
            synchronized (MessageBus.class) {
                if (sBus == null) {
                    sBus = new MessageBus();
                }
            }
        }

        return sBus;
    }

    public MessageBus() {
        mSubscriberMap = new ConcurrentHashMap<MessageType, CopyOnWriteArrayList<Subscription>>();
        // The router must share mSubscriberMap, or registrations would never be seen by dispatch.
        router = new SubscriptionRouter(mSubscriberMap);
        dispatcher = new MessageDispatcher();
        // Each posting thread gets its own queue, so posts from different threads never drain each
        // other's entries.
        postedMessages = new ThreadLocal<Queue<MessageType>>() {
            @Override
            protected Queue<MessageType> initialValue() {
                return createMessageQueue();
            }

            protected Queue<MessageType> createMessageQueue() {
                return new ConcurrentLinkedQueue<>();
            }
        };
        mStickyMessages = Collections.synchronizedList(new LinkedList<MessageType>());
        // One worker thread with an unbounded queue. Async register, unregister and clear
        // therefore run one at a time, in submission order.
        mBusWorkThreadPool = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r);
                        t.setPriority(Thread.NORM_PRIORITY);
                        t.setName(TAG);
                        return t;
                    }
                });
    }

    /**
     * Register an object in the message bus, of which the methods with {@link Subscriber}
     * annotation will be subscribed.
     * 
     * @param subscriber
     */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        // Locking on the bus keeps synchronous and async router calls from overlapping. The
        // router's class cache and temp list are plain collections.
        synchronized (MessageBus.this) {
            try {
                // Any failure inside the router is passed on to the caller.
                router.addSubscriber(subscriber);
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        }
    }

    /**
     * Register an object in the message bus asynchronously, of which the methods with
     * {@link Subscriber} annotation will be subscribed.
     * 
     * @param subscriber
     */
    public void registerAsync(final Object subscriber) {
        if (subscriber == null) {
            return;
        }
        // Returns before the subscriber is added, so a post made right after this call may not
        // reach it.
        mBusWorkThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (MessageBus.this) {
                    try {
                        router.addSubscriber(subscriber);
                    } catch (Throwable t) {
                        // ignore
                    }
                }
            }
        });
    }

    /**
     * Unregister an object that was registered before. Do NOT call this method unless the
     * registered object should be un-subscribed from the message bus.
     * 
     * @param subscriber
     */
    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (MessageBus.this) {
            try {
                router.removeSubscriber(subscriber);
            } catch (Throwable t) {
                // ignore
            }
        }
    }

    /**
     * Unregister an object that was registered before asynchronously. Do NOT call this method
     * unless the
     * registered object should be un-subscribed from the message bus.
     * 
     * @param subscriber
     */
    public void unregisterAsync(final Object subscriber) {
        if (subscriber == null) {
            return;
        }
        mBusWorkThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (MessageBus.this) {
                    try {
                        router.removeSubscriber(subscriber);
                    } catch (Throwable t) {
                        // ignore
                    }
                }
            }
        });
    }

    /**
     * Post a message to the message bus, of which the subscribed receivers can be notified.
     * 
     * @param message
     *            The object that stands for the message. The type of the message is
     *            determined by its class type.
     */
    public void post(Object message) {
        post(message, MessageType.DEFAULT_TAG);
    }

    /**
     * Post a message to the message bus, of which the subscribed receivers can be notified.
     * 
     * @param message
     *            The object that stands for the message. The type of the message is
     *            determined by its class type and tag.
     * @param tag
     */
    public void post(Object message, String tag) {
        if (message == null) {
            return;
        }

        // The type comes from the runtime class, so a primitive posted through Object arrives
        // boxed, e.g. 5 becomes Integer.
        MessageType messageType = new MessageType(message.getClass(), tag);
        postedMessages.get().offer(messageType);
        // Drains this thread's whole queue with the same message object. A post made by a
        // subscriber during delivery queues and drains its own entry inside this call.
        dispatcher.dispatchMessage(message);
    }

    /**
     * Register an object in the message bus, of which the methods with
     * {@link Subscriber} annotation will be subscribed, and deliver the
     * "sticky" messages posted so far to it.
     *
     */
    public void registerSticky(Object subscriber) {
        // Registration is synchronous here, so the subscriptions exist before the sticky messages
        // are replayed.
        register(subscriber);
        dispatcher.dispatchStickyMessages(subscriber);
    }

    /**
     * Post a "sticky" message to the message bus, which is active notification of the
     * specific message type.
     * The 'sticky' messages will be delivered to the subscribers registered using
     * {@link #registerSticky(Object)} when they register, until the posted
     * message has been removed manually.
     */
    public void postSticky(Object message) {
        postSticky(message, MessageType.DEFAULT_TAG);
    }

    /**
     * Post a "sticky" message to the message bus, which is active notification of the
     * specific message type.
     * The 'sticky' messages will be delivered to the subscribers registered using
     * {@link #registerSticky(Object)} when they register, until the posted
     * message has been removed manually.
     * 
     * @see #removeStickyMessage(Class)
     * @see #removeStickyMessage(Class, String)
     */
    public void postSticky(Object message, String tag)
    {
        if (message == null) {
            return;
        }

        MessageType messageType = new MessageType(message.getClass(), tag);
        // The payload is kept on the type so it can be replayed later. It is not part of equals,
        // so several stickies with the same class and tag all stay in the list and are all
        // delivered.
        messageType.message = message;

        mStickyMessages.add(messageType);
    }

    /**
     * Remove an "sticky" message that was posted earlier. After removed, all the later
     * registered subscribers would not be influnced
     * if they have interest in this message.
     */
    public void removeStickyMessage(Class<?> paramClass) { //同类型消息同tag
        removeStickyMessage(paramClass, MessageType.DEFAULT_TAG);
    }


    /**
     * Remove an "sticky" message that was posted earlier. After removed, all the later
     * registered subscribers would not be influenced
     * if they have interest in this message.
     * 
     * @see #postSticky(Object, String)
     */
    public void removeStickyMessage(Class<?> paramClass, String tag) { //同类型同tag消息
        // Matches the exact class only, not subclasses, and removes every matching entry.
        synchronized (mStickyMessages) {
            Iterator<MessageType> it = mStickyMessages.iterator();

            while (it.hasNext()) {
                MessageType msg = it.next();
                if (msg.paramClass.equals(paramClass) && msg.tag.equals(tag)) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Types already in the dispatcher's cache keep the result of the policy that was active when
     * they were first seen.
     */
    public void setMatchPolicy(MatchPolicy matchPolicy) {
        dispatcher.matchPolicy = matchPolicy;
    }

    public void setUIHandler(BaseMessageHandler handler) {
        dispatcher.uiHandler = handler;
    }
    
    public void setCurrentHandler(BaseMessageHandler handler) {
    	dispatcher.currentHandler = handler;
    }
    
    public void setAsyncHandler(BaseMessageHandler handler) {
    	dispatcher.asyncHandler = handler;
    }

    public void clear() {
        // The subscriber map is cleared at once under the bus lock. The queue cleared on the
        // worker thread is the worker's own, and sticky messages and both caches are left untouched.
        synchronized (MessageBus.this) {
            mSubscriberMap.clear();
        }
        mBusWorkThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                postedMessages.get().clear();
            }
        });
    }

    private class MessageDispatcher {

        BaseMessageHandler uiHandler = new UIMessageHandler();
        BaseMessageHandler currentHandler = new DefaultMessageHandler();
        BaseMessageHandler asyncHandler = new AsyncMessageHandler();
        private Map<MessageType, List<MessageType>> mMessageTypeCache = new ConcurrentHashMap<MessageType, List<MessageType>>();
        MatchPolicy matchPolicy = new DefaultMatchPolicy();

        /**
         * Each queued type is delivered with the message passed in here.
         */
        void dispatchMessage(Object message) {
            Queue<MessageType> queue = postedMessages.get();
            while (queue.size() > 0) {
                MessageType messageType = queue.poll();
                deliveryMessage(messageType, message);
            }
        }

        private void deliveryMessage(MessageType messageType, Object message) {
            List<MessageType> mtl = getMatchedMessageTypes(messageType, message);
            if (mtl == null) {
                return;
            }

            for (MessageType mt : mtl) {
                handleMessage(mt, message);
            }
        }

        private void handleMessage(MessageType mt, Object msgObj) {
            // Null when no subscription exists for exactly this class and tag.
            List<Subscription> subscriptions = mSubscriberMap.get(mt);
            if (subscriptions == null) {
                return;
            }
            for (Subscription s : subscriptions) {
                // The handler is chosen per subscription, so one post can fan out to several
                // threads.
                BaseMessageHandler handler = getMessageHandler(s.threadMode);
                handler.handleMessage(s, msgObj);
            }
        }

        /**
         * Results are cached per class and tag, so the match policy runs once for each type seen.
         */
        private List<MessageType> getMatchedMessageTypes(MessageType messageType,
                Object message) {
            List<MessageType> mtl;
            //先从缓存中取
            if (mMessageTypeCache.containsKey(messageType)) {
                mtl = mMessageTypeCache.get(messageType);
            } else {
                // 消息类型逐级匹配发送给注册者
                mtl = matchPolicy.findMatchMessageTypes(messageType, message);
                // 加入缓存
                mMessageTypeCache.put(messageType, mtl); //缓存中的并非消息类型，而是具有订阅关系的消息类型（可能有父子继承类）
            }
            return mtl;
        }

        /**
         * Replays every stored sticky message, in posting order, to one subscriber.
         */
        void dispatchStickyMessages(Object subscriber) {
            synchronized (mStickyMessages) {
                Iterator<MessageType> it = mStickyMessages.iterator();
                while (it.hasNext()) {
                    MessageType msg = it.next();
                    handleStickyMessage(msg, subscriber);
                }
            }
        }

        private void handleStickyMessage(MessageType messageType, Object subscriber) {
            // 消息类型逐级匹配发送给注册者
            List<MessageType> mtl = getMatchedMessageTypes(messageType, messageType.message);
            if (mtl == null) {
                return;
            }

            Object msgObject = messageType.message;
            for (MessageType mt : mtl) {
                List<Subscription> subscriptions = mSubscriberMap.get(mt);
                if (subscriptions == null) {
                    continue;
                }
                for (Subscription s : subscriptions) {
                    BaseMessageHandler handler = getMessageHandler(s.threadMode);
                    // Only subscriptions belonging to the registering object receive the replay.
                    // Other subscribers of the same type do not get it again.
                    if (isTarget(s, subscriber)) {
                        // Delivered on an exact type match, or when the subscribed class is a
                        // supertype of the matched one.
                        if (s.messageType.equals(mt)) {
                            handler.handleMessage(s, msgObject);
                        } else if (s.messageType.paramClass.isAssignableFrom(mt.paramClass)) {
                            //注册的接收器与消息类型是匹配的基类与子类的父子关系
                            handler.handleMessage(s, msgObject);
                        }
                    }
                }
            }
        }

        /**
         * A null target matches every subscription. Otherwise the referenced subscriber must still
         * be present and equal to the target.
         */
        private boolean isTarget(Subscription s, Object target) {
            Object subscriber = null;
            if (s.subscriber != null) {
                subscriber = s.subscriber.get();
            }
            if (target == null || (target != null && subscriber != null && subscriber.equals(target))) {
                return true;
            }
            return false;
        }

        /**
         * Any other mode, including null, goes to the UI handler.
         */
        private BaseMessageHandler getMessageHandler(ThreadMode mode) {
            if (mode == ThreadMode.ASYNC) {
                return asyncHandler;
            } else if (mode == ThreadMode.CURRENT) {
                return currentHandler;
            } else {
                return uiHandler;
            }
        }

    }

}
