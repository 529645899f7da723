/*
 * Holds ticket state: a list of NovelTicket entries, a lastTicketGetTime long, a show flag, and a
 * count and a price for new tickets. serializeTo writes the list as repeated tag 1 and the other
 * values as tags 2 to 5. parseFrom reverses this and passes the constructor's values (-1, 0, 0) as
 * defaults when reading tags 3 to 5, so a struct lacking those tags gives the same values as a new
 * object.
 */
package com.uc.infoflow.qiqu.business.novel.model.data;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import java.util.ArrayList;
import java.util.Iterator;

public class TicketsBean extends Bean {
    protected static final int CLASS_TYPE = generateClassType(1, -1620227205, TicketsBean.class);

    private static TicketsBean defaultInstance;

    /**
     * Private raw list; serializeTo casts each element to NovelTicket, so any other type would
     * throw ClassCastException.
     */
    private ArrayList ticketList;
    private long lastTicketGetTime;
    private int showFlag;
    private int newTicketNum;
    private int newTicketPrice;

    static {
        defaultInstance = new TicketsBean();
    }

    @Override
    public byte version() {
        return 2;
    }

    public TicketsBean() {
        this.ticketList = new ArrayList();
        this.showFlag = -1;
        this.newTicketNum = 0;
        this.newTicketPrice = 0;
    }

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "NovelTicketsBean" : "", CLASS_TYPE);
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        Iterator iterator;
        if (this.ticketList != null) {
            iterator = this.ticketList.iterator();
            while (iterator.hasNext()) {
                NovelTicket ticket = (NovelTicket) iterator.next();
                // Each ticket is added as one more repeated value under tag 1, in list order.
                struct.setRepeatedValue(1, Quake.USE_DESCRIPTOR ? "novelTicketList" : "", ticket);
            }
        }
        struct.setLong(2, Quake.USE_DESCRIPTOR ? "lastTicketGetTime" : "", this.lastTicketGetTime);

        struct.setInt(3, Quake.USE_DESCRIPTOR ? "showFlag" : "", this.showFlag);

        struct.setInt(4, Quake.USE_DESCRIPTOR ? "newTicketNum" : "", this.newTicketNum);

        struct.setInt(5, Quake.USE_DESCRIPTOR ? "newTicketPrice" : "", this.newTicketPrice);
        return true;
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        // A null struct leaves all fields unchanged and still reports success.
        if (struct == null) {
            return true;
        }
        // walk up to the struct of this class type
        if (struct.getType() > CLASS_TYPE) {
            do {
                struct = struct.getParent();
                if (struct == null) {
                    return false;
                }
            } while (struct.getType() != CLASS_TYPE);
        }
        int size = struct.size(1);
        // The parsed list replaces the existing one instead of being appended to it.
        this.ticketList = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            NovelTicket ticket = (NovelTicket) struct.getQuake(1, i, NovelTicket.getInstance());
            this.ticketList.add(ticket);
        }
        // Unlike tags 3 to 5, tag 2 is read without an explicit default.
        this.lastTicketGetTime = struct.getLong(2);

        this.showFlag = struct.getInt(3, -1);

        this.newTicketNum = struct.getInt(4, 0);

        this.newTicketPrice = struct.getInt(5, 0);
        return true;
    }

    @Override
    protected Quake createQuake(int id) {
        switch (getId(id)) {
            case 1:
                if (id == CLASS_TYPE) {
                    // Only an id equal to CLASS_TYPE gives a new TicketsBean; any other id ends in
                    // default and returns null.
                    return new TicketsBean();
                }

            default:
                return null;
        }
    }
}
