/*
 * Stores one day's forecast as a Bean for the data framework. serializeTo copies each non-null
 * string into a Struct under a fixed numeric id, and parseFrom reads the same ids back.
 * WeatherModel fills these beans when saving forecasts and reads them when restoring. createQuake
 * lets the framework build new instances for this class type.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

public class WeatherInfoBean extends Bean
{
    /**
     * The type id combines class number 1 with the fixed constant; parseFrom and createQuake both
     * compare against it.
     */
    protected static final int CLASS_TYPE = generateClassType(1, 1962870130, WeatherInfoBean.class);
    private static WeatherInfoBean INSTANCE = new WeatherInfoBean();
    private static final int CLASS = 1;
    /**
     * These ids are the keys inside the Struct. Changing one makes data written under the old id
     * unreachable through the new one.
     */
    private static final int ID_DATA = 1;
    private static final int ID_CHINESEDATE = 2;
    private static final int ID_WEATHER = 3;
    private static final int ID_WEATHERDESC = 4;
    private static final int ID_HIGHTEMPER = 5;
    private static final int ID_LOWTEMPER = 6;
    private static final int ID_WEEK = 7;
    private static final int ID_WINDDIR = 8;
    private static final int ID_WINDPOWER = 9;
    
    String data;
    String chineseDate;
    String weather;
    String weatherDesc;
    String highTemper;
    String lowTemper;
    String week;
    String windDir;
    String windPower;

    @Override
	public byte version()
    {
        return 2;
    }

    public static WeatherInfoBean getInstance()
    {
        return INSTANCE;
    }

    protected com.uc.base.data.core.Struct createStruct()
    {
        // The descriptor name is attached only when Quake.USE_DESCRIPTOR is set; otherwise an
        // empty name is passed.
        com.uc.base.data.core.Struct struct = new com.uc.base.data.core.Struct(Quake.USE_DESCRIPTOR ? "WeatherInfoBean" : "",
								     			CLASS_TYPE);
								     			
        return struct;
    }

    protected boolean serializeTo(com.uc.base.data.core.Struct struct)
    {
        String FAIL = "";
        // Null fields are skipped rather than written, so the Struct holds only the fields that
        // were set. FAIL is passed as the name when descriptors are off.
        if(data != null)
            struct.setString(ID_DATA, Quake.USE_DESCRIPTOR ? "data" : FAIL, data);
        if(chineseDate != null)
            struct.setString(ID_CHINESEDATE, Quake.USE_DESCRIPTOR ? "chineseDate" : FAIL, chineseDate);
        if(weather != null)
            struct.setString(ID_WEATHER, Quake.USE_DESCRIPTOR ? "weather" : FAIL, weather);
        if(weatherDesc != null)
            struct.setString(ID_WEATHERDESC, Quake.USE_DESCRIPTOR ? "weatherDesc" : FAIL, weatherDesc);
        if(highTemper != null)
            struct.setString(ID_HIGHTEMPER, Quake.USE_DESCRIPTOR ? "highTemper" : FAIL, highTemper);
        if(lowTemper != null)
            struct.setString(ID_LOWTEMPER, Quake.USE_DESCRIPTOR ? "lowTemper" : FAIL, lowTemper);
        if(week != null)
            struct.setString(ID_WEEK, Quake.USE_DESCRIPTOR ? "week" : FAIL, week);
        if(windDir != null)
            struct.setString(ID_WINDDIR, Quake.USE_DESCRIPTOR ? "windDir" : FAIL, windDir);
        if(windPower != null)
            struct.setString(ID_WINDPOWER, Quake.USE_DESCRIPTOR ? "windPower" : FAIL, windPower);
        return true;
    }

    protected boolean parseFrom(com.uc.base.data.core.Struct struct)
    {
        // A null struct leaves every field unchanged and still reports success.
        if(struct == null)
            return true;
        // When the struct's type id is larger than this class's, the loop climbs getParent until
        // it finds a struct whose type equals CLASS_TYPE. If the chain ends first, parsing fails
        // and no field is touched.
        if(struct.getType() > CLASS_TYPE)
        {
            do
                struct = struct.getParent();
            while(struct != null && struct.getType() != CLASS_TYPE);
            if(struct == null)
                return false;
        }
        // Every field is overwritten here, including fields whose ids serializeTo skipped because
        // they were null.
        data = struct.getString(ID_DATA);
        chineseDate = struct.getString(ID_CHINESEDATE);
        weather = struct.getString(ID_WEATHER);
        weatherDesc = struct.getString(ID_WEATHERDESC);
        highTemper = struct.getString(ID_HIGHTEMPER);
        lowTemper = struct.getString(ID_LOWTEMPER);
        week = struct.getString(ID_WEEK);
        windDir = struct.getString(ID_WINDDIR);
        windPower = struct.getString(ID_WINDPOWER);
        return true;
    }

    protected Quake createQuake(int id)
    {
    	Quake qt = null;
        // Only an id equal to CLASS_TYPE whose class part is 1 yields a new bean; any other id
        // returns null.
        if(getId(id) == CLASS && id == CLASS_TYPE) {
            qt = new WeatherInfoBean();
        }
        return qt;
    }

}
