/*
 * Routes framework, module and service events to the listeners registered for them, with each
 * registration keyed by the registering module context and the listener instance. Module and
 * framework listeners live in plain synchronized sets, while service listeners go through a nested
 * registry that also holds an optional LDAP filter per entry. Each fire method first takes a
 * snapshot of the matching entries under the set's lock and then calls the listeners outside that
 * lock, logging and skipping any that throw. Calling removeListeners with a context drops every
 * registration made through it, across all three registries.
 */
package com.uc.base.aerie;

import android.text.TextUtils;

import com.uc.base.aerie.log.Logger;

import java.util.EventListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 这个类负责事件分发.
 */
final class EventDispatcher {
	private static final Logger logger = LoggerFactory.newLogger("Listeners");
	EventDispatcher(Framework2 framework) {
		this.framework = framework;
		// The registry gets a back-reference to this dispatcher, so it is built in the constructor
		// rather than at the field declaration.
		this.serviceListeners = new ServiceListenerRegistry(this);
	}

	private final Framework2 framework;

	// 框架事件监听集合
	final HashSet frameworkListeners = new HashSet();
	// 模块事件监听集合
	final HashSet moduleListeners = new HashSet();

	// 服务事件
	final ServiceListenerRegistry serviceListeners;


	/**
	 * Entries are equal only for the same context and the same listener instance, so re-adding
	 * that pair leaves a single entry, while one listener added under two contexts yields two
	 * entries.
	 */
	final void addModuleListener(ModuleContextImpl c, ModuleListener l) {
		ListenerEntry entry = new ListenerEntry(c, l);
		synchronized (moduleListeners) {
			moduleListeners.add(entry);
		}
		return;
	}

	final void addServiceListener(
			ModuleContextImpl c, ServiceListener l, String filter) {
		serviceListeners.addEntry(c, l, filter);

	}

	/**
	 * Contexts are matched by identity, and each registry is locked on its own, so the removal is
	 * not atomic across the three sets.
	 */
	final void removeListeners(final ModuleContextImpl c) {
		removeFromSet(frameworkListeners, c);
		removeFromSet(moduleListeners, c);
		serviceListeners.removeEntriesOf(c);
	}

	/** Notify all module change listeners.
	 * 广播模块事件通知
	 * @param event the event to send to the listeners
	 */
	final void fireModuleEvent(ModuleEvent event) {
		if (framework.debugFlags.debugModules) {
			logger.d("moduleEvent: " + event.toString());
		}
		ListenerEntry[] entries;
		// The copy is made under the lock and the callbacks run without it, so a listener may add
		// or remove listeners during its callback without a ConcurrentModificationException;
		// listeners added mid-dispatch miss the current event.
		synchronized (moduleListeners) {
			entries = new ListenerEntry[moduleListeners.size()];
			moduleListeners.toArray(entries);
		}
		for (ListenerEntry entry : entries) {
			// A listener that throws is logged and skipped, so the remaining listeners still
			// receive the event.
			try {
				((ModuleListener)entry.listener).moduleChanged(event);
			} catch (Throwable t) {
				logger.e("Send moduleChanged event failed!", t);
			}
		}
	}

	/** Notify all service listeners whose filter matches the event's reference
	 *
	 * @param event the event to send to the listeners
	 */
	final void fireServiceEvent(ServiceEvent event) {
		if (framework.debugFlags.debugServices) {
			logger.d("serviceEvent: " + event.toString());
		}
		ServiceReference ref = event.reference;
		// getEntriesFor builds a new set while holding the registry lock, so iterating it here
		// needs no further locking.
		Set entries = serviceListeners.getEntriesFor(ref);
		for (Iterator i = entries.iterator(); i.hasNext();) {
			ServiceListenerEntry entry = (ServiceListenerEntry)i.next();
			try {
				((ServiceListener)entry.listener).serviceChanged(event);
			} catch (Throwable t) {
				logger.e("Send serviceChanged event failed!", t);
			}

		}
	}

	/** Notify all framework listeners
	 * 通知所有的框架监听器.
	 * @param event the event to send to the listeners
	 */
	final void fireFrameworkEvent(FrameworkEvent event) {
		if (framework.debugFlags.debugFramework) {
			logger.d("frameworkEvent: " + event.toString());
		}
		ListenerEntry[] send;
		synchronized (frameworkListeners) {
			send = new ListenerEntry[frameworkListeners.size()];
			frameworkListeners.toArray(send);
		}
		for (ListenerEntry e : send) {
			try {
				((FrameworkListener)e.listener).frameworkEvent(event);
			} catch (Throwable t) {
				logger.e("Send frameworkEvent error!", t);
			}

		}
	}

	private static void removeFromSet(Set l, ModuleContext c) {
		synchronized (l) {
			for (Iterator i = l.iterator(); i.hasNext();) {
				// Contexts are compared with ==, not equals.
				if (((ListenerEntry)i.next()).context == c) {
					i.remove();
				}
			}
		}

		return;
	}

	//--listener classes--
	static class ListenerEntry {
		ListenerEntry(ModuleContextImpl context, EventListener listener) {
			super();
			this.context = context;
			this.listener = listener;
		}

		@Override
		public boolean equals(Object other) {
			// hashCode uses only the listener, so entries that are equal always share a hash; the
			// same listener under different contexts hashes alike but stays distinct.
			return (other instanceof ListenerEntry)
					&& context == ((ListenerEntry)other).context
					&& listener == ((ListenerEntry)other).listener;
		}

		@Override
		public int hashCode() {
			return listener.hashCode();
		}

		ModuleContext context;
		EventListener listener;
	}


	static final class ServiceListenerEntry extends ListenerEntry {
		ServiceListenerEntry(ModuleContextImpl context, EventListener listener,
				String filter) {
			super(context, listener);
			// A null or empty filter leaves the field null, which getEntriesFor treats as matching
			// every service.
			if (!TextUtils.isEmpty(filter)) {
				this.filter = new LdapFilter(filter);
			}
		}

		/**
		 * Equality ignores the filter, so two entries for the same context and listener are equal
		 * even when their filters differ.
		 */
		@Override
		public final boolean equals(Object other) {
			return super.equals(other);
		}

		LdapFilter filter;
	}


	//--service listener registry--
	static final class ServiceListenerRegistry {
		ServiceListenerRegistry(EventDispatcher dispatcher) {
			super();
			this.dispatcher = dispatcher;
		}

		private final EventDispatcher dispatcher;

		private final Set entries = new HashSet();
		final synchronized void addEntry(
				ModuleContextImpl context, ServiceListener listener, String filter) {
			ServiceListenerEntry entry =
					new ServiceListenerEntry(context, listener, filter);
			// HashSet.add does not replace an element that is already present and equal, so the
			// old entry is removed first; otherwise a re-registration with a new filter would keep
			// the old one.
			if (entries.contains(entry)) {
				removeEntry(context, listener);
			}
			entries.add(entry);
		}

		final synchronized void removeEntry(
				ModuleContextImpl context, ServiceListener listener) {
			for (Iterator i = entries.iterator(); i.hasNext();) {
				ServiceListenerEntry entry = (ServiceListenerEntry)i.next();
				if (entry.context == context && entry.listener == listener) {
					i.remove();
					// Stopping at the first match is enough because equal entries cannot both be
					// in the set.
					break;
				}
			}
		}

		final synchronized void removeEntriesOf(ModuleContextImpl context) {
			for (Iterator i = entries.iterator(); i.hasNext();) {
				if (((ServiceListenerEntry)i.next()).context == context) {
					i.remove();
				}
			}
		}


		final synchronized Set getEntriesFor(ServiceReference ref) {
			// The reference must be a ServiceReferenceImpl, otherwise the cast throws
			// ClassCastException.
			ServiceRegistry.ServiceReferenceImpl serviceRef =
					(ServiceRegistry.ServiceReferenceImpl)ref;
			Set set = new HashSet();
			for (Iterator i = entries.iterator(); i.hasNext();) {
				ServiceListenerEntry entry = (ServiceListenerEntry)i.next();
				if (entry.filter == null
						|| entry.filter.matches(serviceRef.registration.toProperties(), true)) {
					set.add(entry);
				}
			}
			return set;
		}
	}
}
