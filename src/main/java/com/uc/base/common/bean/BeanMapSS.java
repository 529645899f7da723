/*
 * Keeps string key/value pairs in a HashMap and moves them through the key and value lists it
 * inherits from KeyValueSSList. Before serializing, the map's entries are copied into those lists.
 * After a successful parse, the parsed lists are paired back into the map and then cleared, so the
 * lists hold data only while converting.
 */
package com.uc.base.common.bean;

import com.uc.base.data.core.Struct;
import com.uc.base.util.assistant.UCAssert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BeanMapSS extends KeyValueSSList
{
	
	public class BeanSSMap extends HashMap {
	      private BeanSSMap() {
	      }

	      BeanSSMap(byte var2) {
	         this();
	      }
	   }
	
    public Object clone()
    {
        return copy();
    }

    public final BeanMapSS copy()
    {
        BeanMapSS beanmapss = new BeanMapSS();
        // The new instance gets a shallow clone of the map, so both maps share the same key and
        // value objects.
        beanmapss.map.putAll((HashMap)map.clone());
        return beanmapss;
    }

    protected boolean serializeTo(Struct struct)
    {
        ArrayList arraylist = keys;
        ArrayList arraylist1 = values;
        arraylist.clear();
        arraylist1.clear();
        Object value;
        // Each entry appends its key and value together, so index j in both lists always forms one
        // pair.
        for(Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); arraylist1.add(value))
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            Object key = entry.getKey();
            value = entry.getValue();
            arraylist.add(key);
        }

        return super.serializeTo(struct);
    }

    protected boolean parseFrom(Struct struct)
    {
        boolean flag = false;
        if(super.parseFrom(struct))
        {
            ArrayList arraylist = keys;
            ArrayList arraylist1 = values;
            // Lists of different lengths can't be paired, so parsing returns false and the map is
            // left unchanged.
            if(arraylist.size() != arraylist1.size())
                UCAssert.fail("BeanMapQuickSS parse error");
            else
            {
                int i = arraylist.size();
                for(int j = ((flag) ? 1 : 0); j < i; j++)
                    map.put(arraylist.get(j), arraylist1.get(j));

                arraylist.clear();
                arraylist1.clear();
                flag = true;
            }
        }
        return flag;
    }

    public BeanSSMap map;

    public BeanMapSS()
    {
        map = new BeanSSMap((byte)0);
    }
}
