/*
 * Wraps one string as field 1 of a Struct. Serializing skips a null string. Parsing climbs to the
 * parent struct whose type equals classType before reading the field back.
 */
package com.uc.base.common.bean;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

public class DataItem extends Bean
{
	
    public final String getString()
    {
        if(string == null)
            return null;
        else
            return string;
    }

    protected Struct createStruct()
    {
        return new Struct(((Quake.USE_DESCRIPTOR) ? "StringBean" : ""), classType);
    }

    protected boolean serializeTo(Struct struct)
    {
        // With a null string, field 1 is left unset, yet the method still reports success.
        if(string != null)
            struct.setString(1, ((Quake.USE_DESCRIPTOR) ? "string" : ""), string);
        return true;
    }

    protected boolean parseFrom(Struct struct)
    {
        boolean flag = false;
        if(struct == null)
            flag = true;
        else
        {
            if(struct.getType() > classType)
            {
                do
                {
                    struct = struct.getParent();
                    if(struct == null)
                        return flag;
                } while(struct.getType() != classType);
            }
            // Overwrites any earlier value with whatever field 1 holds, replacing rather than
            // merging.
            string = struct.getString(1);
            flag = true;
        }
        return flag;
    }

    protected Quake createQuake(int i)
    {
        DataItem stringbean = null;
        switch(getId(i))
        {
        case 1: // '\001'
            // Only id 1 with an exact type match creates a new DataItem; anything else yields
            // null.
            if(i == classType)
                stringbean = new DataItem();
            break;
        }
        return stringbean;
    }

    public byte version()
    {
        return 2;
    }

    protected final int classType = generateClassType(1, 419844993, com.uc.base.common.bean.DataItem.class);
    public String string;

}
