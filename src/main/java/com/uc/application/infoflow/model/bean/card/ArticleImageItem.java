/*
 * Image entry of a gallery, readable from JSON and encodable into a compact length-prefixed
 * string. toString writes each field as length, ':' and value, ends with '$' and prefixes the
 * whole body with its own length; serializeList concatenates such records and deserializeList
 * walks them back through parseFields, parseInt and substringField. The field order index, title,
 * description, width, height, type, url must match on both sides.
 */
package com.uc.application.infoflow.model.bean.card;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图集信息
 */
public class ArticleImageItem implements IJSONSerializable, InfoFlowJsonConstDef
{
	public int index;
	public String title;
	public String description;
	public int width;
	public int height;
	public String url;
	public String type;
	
	public ArticleImageItem()
	{
		
	}
	
	/**
	 * 根据json初始化数据
	 */
	public ArticleImageItem(JSONObject json)
	{
		// A null json leaves every field at its default.
		if(json!=null)
		{
			this.index = json.optInt("index");
			this.title = json.optString("title");
			this.description = json.optString("description");
			this.width = json.optInt("width");
			this.height = json.optInt("height");
			this.type = json.optString("type");
			this.url = json.optString("url");
		}
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		try
		{
			// Example: index 3, title "ab", width 10, height 20, url "u", description and type
			// null give the body "1:32:ab0:2:102:200:1:u$" of 23 characters, so the result is
			// "23:1:32:ab0:2:102:200:1:u$".
			StringBuilder b = new StringBuilder();
			//index:title:description:width:height:type:url:$
			appendInt(this.index, b);
			appendString(this.title, b);
			appendString(this.description, b);
			appendInt(this.width, b);
			appendInt(this.height, b);
			appendString(this.type, b);
			appendString(this.url, b);
			b.append('$');
			int size = b.length();
			builder.append(Integer.toString(size) + ":");
			builder.append(b);
		}
		catch (Exception e)
		{
		}
		return builder.toString();
	}
	
	/**
	 * Reads one record body from start; end is used only in the initial range check. Each field's
	 * length runs up to the next ':' and the value follows it, so pos advances by colon + 1 + len;
	 * a "0:" field gives 0 or an empty string, which turns a null title into an empty one after a
	 * round trip.
	 */
	private ArticleImageItem parseFields(String encoded, int start, int end)
	{
		if (encoded == null)
			return this;
		if ((start < 0) || (end <= start))
			return this;
		if (end > encoded.length())
			return this;
		try
		{
			//index
			int colon = encoded.indexOf(':', start);
			int len = parseInt(encoded, start, colon - start);
			this.index = parseInt(encoded, colon + 1, len);
			int pos = colon + 1 + len;
			
			//title
			colon = encoded.indexOf(':', pos);
			len = parseInt(encoded, pos, colon - pos);
			this.title = substringField(encoded, colon + 1, len);
			pos = colon + 1 + len;
			
			//description
			colon = encoded.indexOf(':', pos);
			len = parseInt(encoded, pos, colon - pos);
			this.description = substringField(encoded, colon + 1, len);
			pos = colon + 1 + len;

			//width
			colon = encoded.indexOf(':', pos);
			len = parseInt(encoded, pos, colon - pos);
			this.width = parseInt(encoded, colon + 1, len);
			pos = colon + 1 + len;
			
			//height
			colon = encoded.indexOf(':', pos);
			len = parseInt(encoded, pos, colon - pos);
			this.height = parseInt(encoded, colon + 1, len);
			pos = colon + 1 + len;
			
			//type
			colon = encoded.indexOf(':', pos);
			len = parseInt(encoded, pos, colon - pos);
			this.type = substringField(encoded, colon + 1, len);
			pos = colon + 1 + len;
			
			//url
			colon = encoded.indexOf(':', pos);
			len = parseInt(encoded, pos, colon - pos);
			this.url = substringField(encoded, colon + 1, len);
			pos = colon + 1 + len;
			
			if ((pos < end) && (encoded.charAt(pos) != '$'))
			{
				return this;
			}
		}
		catch (Exception e)
		{
		}
		return this;
	}
	
	/**
	 * Reads the outer length before each ':', hands the next len characters to parseFields, then
	 * jumps past them. The loop ends when no further ':' exists, as indexOf then gives -1, so an
	 * empty string yields an empty list; a non-numeric length throws and the items read so far are
	 * returned. A null input returns null.
	 */
	public static ArrayList deserializeList(String encoded)
	{
		if (encoded == null)
			return null;
		ArrayList list = new ArrayList();
		try
		{
			int pos = 0;
			while (true)
			{
				int colon = encoded.indexOf(':', pos);
				if ((pos < 0) || (colon <= 0) || (colon > encoded.length()))
					return list;
				int len = Integer.valueOf(encoded.substring(pos, colon)).intValue();
				ArticleImageItem item = new ArticleImageItem();
				item.parseFields(encoded, colon + 1, colon + 1 + len);
				list.add(item);
				pos = colon + 1 + len;
			}
		}
		catch (Exception e)
		{
		}
		return list;
	}
	
	/**
	 * Null items are skipped; a null or empty list gives an empty string, which deserializeList
	 * turns back into an empty list.
	 */
	public static String serializeList(List list)
	{
		String encoded = "";
		if (list!=null&&list.size()>0)
		{
			for (int i = 0; i < list.size(); i++)
			{
				ArticleImageItem item = (ArticleImageItem) list.get(i);
				if (item!=null)
				{
					encoded += item.toString();
				}
			}
		}
		return encoded;
	}
	
	/**
	 * Digits are summed as negative values, since 48 minus the char is minus the digit, and the
	 * sign is flipped at the end: "12" goes -1, -12 and returns 12, while "-12" keeps sign 1 and
	 * returns -12. A null text, non-positive length or range past the end returns 0.
	 */
	private static int parseInt(String text, int start, int length)
	{
		int value = 0;
		if (text == null)
			return value;
		if ((start < 0) || (length <= 0))
			return value;
		if (start + length > text.length())
			return value;
		int end = start + length;
		char first = text.charAt(start);
		int sign = -1;
		if (first == '-')
		{
			sign = 1;
		}
		else
		{
			value = 48 - first;
		}
		// digits are accumulated negatively and the sign is applied at the end
		while (true)
		{
			if (start + 1 >= end)
			{
				value *= sign;
				break;
			}
			start++;
			value = value * 10 + 48 - text.charAt(start);
		}
		return value;
	}
	
	private static void appendInt(int value, StringBuilder builder)
	{
		String digits = Integer.toString(value);
		builder.append(Integer.toString(digits.length())).append(':').append(digits);
	}

	private static void appendString(String value, StringBuilder builder)
	{
		int empty = 0;
		// Null and empty strings are both written as "0:".
		if ((value == null) || (value.length() == 0))
		{
			value = "";
			empty = 1;
		}
		builder.append(Integer.toString(empty != 0 ? 0 : value.length())).append(':').append(value);
	}
	
	private static String substringField(String text, int start, int length)
	{
		String result = "";
		if (text == null)
			return result;
		if ((start < 0) || (length <= 0))
			return result;
		if (start + length > text.length())
			return result;
		result = text.substring(start, start + length);
		// A value of exactly "]" is read back as an empty string.
		if (result.equals("]"))
		{
			return "";
		}
		else
		{
			return result;
		}
	}
	
	@Override
	public JSONObject serializeTo() throws JSONException
	{
		JSONObject json = new JSONObject();
		json.put("url", url);
		json.put("type", type);
		json.put("title", title);
		json.put("description", description);
		json.put("width", width);
		json.put("height", height);
		json.put("index", index);
		return json;
	}

	@Override
	public void parseFrom(JSONObject json)
	{
		this.url = json.optString("url");
		this.type = json.optString("type");
		this.title = json.optString("title");
		this.description = json.optString("description");
		this.width = json.optInt("width");
		this.height = json.optInt("height");
		this.index = json.optInt("index");
	}

	/**
	 * Returns null when "images" is missing or empty; entries that are not objects are skipped.
	 */
	public static List parseList(JSONObject json)
	{
		List imageList = null;
		JSONArray imagesArray = json.optJSONArray("images");
		if (imagesArray!=null&&imagesArray.length()>0)
		{
			imageList = new ArrayList();
			for (int i = 0; i < imagesArray.length(); i++)
			{
				ArticleImageItem item = new ArticleImageItem();
				JSONObject child = imagesArray.optJSONObject(i);
				if (child!=null)
				{
					item.parseFrom(child);
					imageList.add(item);
				}
			}
		}
		return imageList;
	}
}
