/*
 * Describes a stats item and how it stamps its log type into an upload body:
 * onFillProtocolBodyData receives an IWaProtocolHelper, the body map and an optional type name,
 * and the helper writes the type. IWaProtocolHelper fixes type codes 1, 2 and 3 with one builder
 * per kind. DefaultWaItem is an item without data that picks its builder from its type code.
 * Thread constants 0 to 2 are declared here as well.
 */
package com.wa.base.wa;

import com.wa.base.wa.app.AppHolder;
import com.wa.base.wa.cache.WaOperStrategyInterface;

import java.util.HashMap;

public interface IWaItem extends WaOperStrategyInterface {

    final class DefaultWaItem implements IWaItem {

        /**
         * Created once when the class loads and shared; getEventItem returns this same instance on
         * every call.
         */
        private static DefaultWaItem EVENT_ITEM = new DefaultWaItem(IWaProtocolHelper.TYPE_EVENT);

        private static DefaultWaItem STAT_ITEM = new DefaultWaItem(IWaProtocolHelper.TYPE_SYSTEM);

        /**
         * The public constructor always yields an event-type item, like EVENT_ITEM; the system
         * type is set only through the private constructor.
         */
        public DefaultWaItem() {
            this(IWaProtocolHelper.TYPE_EVENT);
        }

        private DefaultWaItem(final int type) {
            this.mType = type;
        }

        static IWaItem getEventItem() {
            return EVENT_ITEM;
        }

        private int mType;

        /**
         * Returns null for every key, and both strategy hooks leave their maps untouched, so this
         * item contributes nothing but the log type.
         */
        @Override
        public final String getData(final String key) {
            return null;
        }

        @Override
        public final void initHeadOperationsStrategy(final HashMap headOperations) {
        }

        @Override
        public final void initBodyOperationsStrategy(final HashMap bodyOperations) {
        }

        @Override
        public final void onFillProtocolBodyData(final IWaProtocolHelper helper, final HashMap data, final String typeName) {
            // A non-null typeName overrides mType: an event item given "pv" ends in
            // buildAssigned(data, "pv"); only a null typeName lets mType choose buildEv for 1 or
            // buildSt for 2.
            if (null != typeName) {
                helper.buildAssigned(data, typeName);
            } else if (this.mType == IWaProtocolHelper.TYPE_EVENT) {
                helper.buildEv(data);
            } else if (this.mType == IWaProtocolHelper.TYPE_SYSTEM) {
                helper.buildSt(data);
            } else {
                // Any other mType, such as TYPE_PAGE (3), calls no builder and reports assertFail
                // with an empty message, so data gets no type.
                new Throwable();
                AppHolder.get().assertFail("");
            }
        }
    }

    public interface IWaProtocolHelper {

		int TYPE_EVENT = 1;
		
		int TYPE_SYSTEM = 2;
		
		int TYPE_PAGE = 3;

        void buildPv(final HashMap bodyData);

        void buildEv(final HashMap bodyData);

        void buildSt(final HashMap bodyData);

        void buildAssigned(final HashMap bodyData, final String logType);
    }

    String getData(final String key);

    @Override
    void initHeadOperationsStrategy(final HashMap headOperations);

    @Override
    void initBodyOperationsStrategy(final HashMap bodyOperations);

    void onFillProtocolBodyData(final IWaProtocolHelper helper, final HashMap data, final String typeName);

	int THREAD_MAIN = 0;
	
    int THREAD_SYNC = 1;
	
    int THREAD_BACKGROUND = 2;
}
