/*
 * Creates controllers lazily by id through controllerFactory and controllerContext, so both must
 * be set before the first lookup, and caches them. It holds three kinds of bindings from
 * registerRoute. Message routes let MsgDispatcher find a controller for a message id. Static
 * receivers get their controller created and registered with NotificationCenter when one of their
 * ids is first seen. Child dependencies make a parent's creation also create its children.
 */
package com.uc.framework.core;

import android.util.SparseArray;

import com.uc.framework.IChildInfoGetter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Controller管理器
 *
 */
public final class ControllerManager implements NotificationCenter.IStaticNotificationProxy,
        IChildInfoGetter {
    public ControllerContext controllerContext;
    public IControllerFactory controllerFactory;
    /**
     * Maps a message id to the RouteBinding that handles it; package-visible so MsgDispatcher can
     * read it.
     */
    SparseArray messageRoutes = new SparseArray(81);
    private List staticReceivers = new LinkedList();
    private SparseArray controllerCache  = new SparseArray();
    private List childDependencies = new ArrayList();

    private BaseController findController(int controllerId) {
        BaseController controller = (BaseController) controllerCache.get(controllerId);
        // On a cache miss the factory is asked; a null result is not cached, so the next lookup
        // asks the factory again and reruns the child loop below.
        if (controller == null) {
            controller = controllerFactory.createControllerByID(controllerContext, controllerId);
            if (controller != null) {
                controllerCache.put(controllerId, controller);
            }
            // 递归加载子controller
            for (ChildDependency dep : (List<ChildDependency>) childDependencies) {
                if (dep.controllerId == controllerId) {
                    findController(dep.childId);
                }
            }
        }
        return controller;
    }

    public final BaseController getControllerFor(ControllerBinding binding) {
        if(binding == null) {
            return null;
        }
        return findController(binding.controllerId);
    }

    public final void registerRoute(ControllerManager.ControllerBinding binding) {
        if (binding == null)
            return;
        if (binding instanceof RouteBinding) {
            final RouteBinding route = (RouteBinding) binding;
            // A later route for the same message id replaces the earlier one; bindings of any
            // other type are ignored.
            for(int messageId: route.controllerIds) {
                messageRoutes.put(messageId, route);
            }
        } else if (binding instanceof StaticReceiver) {
            staticReceivers.add((StaticReceiver) binding);
        } else if (binding instanceof ChildDependency) {
            childDependencies.add((ChildDependency) binding);
        }
    }

    @Override
    public final BaseController findChildController(int controllerId) {
        return findController(controllerId);
    }

    @Override
    public final void checkOrRegisterStaticDeclareReceviers(
            NotificationCenter nc, NotificationEvent event) {
        if (staticReceivers == null || staticReceivers.size() <= 0) {
            return;
        }
        for (Iterator iterator = staticReceivers.iterator(); iterator
                .hasNext();) {
            final StaticReceiver observer = (StaticReceiver) iterator.next();
            boolean find = false;
            for (int id : observer.notifyIds) {
                if (id == event.id) {
                    find = true;
                    break;
                }
            }
            if (find) {
                // Only receivers with state 0 get their controller created and registered, for all
                // of their ids. Either way a matched receiver is removed, so this happens at most
                // once per receiver. Example: notifyIds {5, 9} and event 9 register the controller
                // for 5 and 9 and drop the receiver, while event 7 leaves it in the list.
                if (observer.state == 0) {
                    final BaseController target = getControllerFor(observer);
                    for (int id : observer.notifyIds) {
                        nc.register(target, id);
                    }
                }

                iterator.remove();
            }
        }
    }

    public static class ControllerBinding {
        public int controllerId;
        public byte state = 0;
    }

    public static final class StaticReceiver extends ControllerBinding {
        public int[] notifyIds;

        public static StaticReceiver create(int observerId, int[] notifyIds) {
            final StaticReceiver receiver = new StaticReceiver();
            receiver.controllerId = observerId;
            receiver.notifyIds = notifyIds;
            return receiver;
        }
    }

    public static final class RouteBinding extends ControllerBinding {
        public int[] controllerIds;

        public static RouteBinding create(int routeId, int[] ids) {
            RouteBinding binding = new RouteBinding();
            binding.controllerId = routeId;
            binding.controllerIds = ids;
            return binding;
        }
    }

    public static final class ChildDependency extends ControllerBinding {
        int childId;
    }

}
