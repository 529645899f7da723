/*
 * Serializes two parallel string lists as repeated Struct fields, keys under field 1 and values
 * under field 2, and reads them back into new lists on parse. Its subclass BeanMapSS fills and
 * drains these package-visible lists around its own map. The two lists are written independently,
 * so their lengths are checked only by BeanMapSS. Parsing climbs to the parent struct whose type
 * equals classType before reading either field.
 */
package com.uc.base.common.bean;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import java.util.ArrayList;
import java.util.Iterator;

public class KeyValueSSList extends Bean
{
    private static KeyValueSSList defaultInstance;

    public byte version()
    {
        return 2;
    }

    protected Struct createStruct()
    {
        return new Struct(((Quake.USE_DESCRIPTOR) ? "KeyValueSSList" : ""), classType);
    }

    protected boolean serializeTo(Struct struct)
    {
        if(keys != null)
        {
            for(Iterator iterator = keys.iterator(); iterator.hasNext(); struct.setRepeatedValue(1, ((Quake.USE_DESCRIPTOR) ? "key" : ""), (String)iterator.next()));
        }
        if(values != null)
        {
            String s;
            // Each value is cast to String, so a non-String element in values fails here with a
            // ClassCastException.
            for(Iterator iterator1 = values.iterator(); iterator1.hasNext(); struct.setRepeatedValue(2, ((Quake.USE_DESCRIPTOR) ? "value" : ""), s))
                s = (String)iterator1.next();

        }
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
            int i = struct.size(1);
            // Each parse allocates fresh lists sized to the repeated count, replacing earlier
            // contents instead of appending. The loops start at 0 because flag is still false.
            keys = new ArrayList(i);
            for(int j = ((flag) ? 1 : 0); j < i; j++)
            {
                String s1 = (String)struct.getRepeatedValue(1, j);
                keys.add(s1);
            }

            int k = struct.size(2);
            values = new ArrayList(k);
            for(int l = ((flag) ? 1 : 0); l < k; l++)
            {
                String s = (String)struct.getRepeatedValue(2, l);
                values.add(s);
            }

            flag = true;
        }
        return flag;
    }

    /**
     * A nested quake with id 1 and this exact type is built as the BeanMapSS subclass, not as a
     * plain KeyValueSSList.
     */
    protected Quake createQuake(int i)
    {
        BeanMapSS beanmapqss = null;
        switch(getId(i))
        {
        case 1: // '\001'
            if(i == classType)
                beanmapqss = new BeanMapSS();
            break;
        }
        return beanmapqss;
    }

    public KeyValueSSList()
    {
        keys = new ArrayList();
        values = new ArrayList();
    }

    protected static final int classType = generateClassType(1, -180327408, com.uc.base.common.bean.KeyValueSSList.class);
    ArrayList keys;
    ArrayList values;

    static 
    {
        defaultInstance = new KeyValueSSList();
    }
}
