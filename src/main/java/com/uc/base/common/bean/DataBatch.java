/*
 * Serializes an ordered list of DataItem beans as repeated field 1 of a Struct and rebuilds that
 * list on parse. Parsing first climbs parent structs until it finds one whose type equals
 * classType. It then replaces the list contents with one freshly parsed DataItem per repeated
 * entry.
 */
package com.uc.base.common.bean;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import java.util.ArrayList;
import java.util.Iterator;

public class DataBatch extends Bean
{
	
    protected Struct createStruct()
    {
        return new Struct(((Quake.USE_DESCRIPTOR) ? "StringListBean" : ""), classType);
    }

    protected boolean serializeTo(Struct struct)
    {
        if(strings != null)
        {
            // A null list writes nothing and still reports success.
            for(Iterator iterator = strings.iterator(); iterator.hasNext(); struct.setRepeatedValue(1, ((Quake.USE_DESCRIPTOR) ? "strings" : ""), (DataItem)iterator.next()));
        }
        return true;
    }

    protected boolean parseFrom(Struct struct)
    {
        boolean flag = false;
        // A null struct counts as a successful parse that changes nothing.
        if(struct == null)
            flag = true;
        else
        {
            // If no ancestor's type matches, parsing returns false and leaves strings untouched.
            if(struct.getType() > classType)
            {
                do
                {
                    struct = struct.getParent();
                    if(struct == null)
                        return flag;
                } while(struct.getType() != classType);
            }
            strings.clear();
            int i = struct.size(1);
            for(int j = 0; j < i; j++)
                strings.add((DataItem)struct.getQuake(1, j, new DataItem()));

            flag = true;
        }
        return flag;
    }

    protected Quake createQuake(int i)
    {
        DataBatch datalist = null;
        // Only id 1 with a type exactly equal to classType builds a new DataBatch; every other
        // input returns null.
        switch(getId(i))
        {
        case 1: // '\001'
            if(i == classType)
                datalist = new DataBatch();
            break;
        }
        return datalist;
    }

    public byte version()
    {
        return 2;
    }

    public DataBatch()
    {
        strings = new ArrayList();
    }

    protected final int classType = generateClassType(1, -1068586817, com.uc.base.common.bean.DataBatch.class);
    public ArrayList strings;

}
