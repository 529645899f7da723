/*
 * Maps WemediaProfile objects onto the subscriber_info table with the same pattern of static
 * ColumnDef constants, a cached column list, and getValue and setValue matched by identity. Most
 * columns copy a field directly, with int flags boxed and unboxed. The menu button and column
 * lists are turned into JSON strings by buttonsToJson and columnsToJson in getValue and parsed
 * back with WemediaJsonParser in setValue. Only the keys those helpers write survive a round trip:
 * type, url, name and one level of sub_button for buttons, and col_id and col_name for columns.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean.store;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.database.TableConfig;
import com.uc.infoflow.qiqu.business.wemedia.bean.Column;
import com.uc.infoflow.qiqu.business.wemedia.bean.MenuButton;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaJsonParser;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaProfile;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriberInfoTable extends TableConfig {
    private ColumnDef[] allColumns;
    /**
     * The boolean argument is true only for wm_id among this table's columns.
     */
    public static ColumnDef wmId = new ColumnDef(String.class, true, "wm_id");
    public static ColumnDef wmName = new ColumnDef(String.class, false, "wm_name");
    public static ColumnDef avatarUrl = new ColumnDef(String.class, false, "avatar_url");
    public static ColumnDef isDefault = new ColumnDef(Integer.class, false, "is_default");
    public static ColumnDef location = new ColumnDef(String.class, false, "location");
    public static ColumnDef introduction = new ColumnDef(String.class, false, "introduction");
    public static ColumnDef contact = new ColumnDef(String.class, false, "contact");
    public static ColumnDef isFollowed = new ColumnDef(Integer.class, false, "is_followed");
    public static ColumnDef status = new ColumnDef(Integer.class, false, "status");
    public static ColumnDef welcome = new ColumnDef(String.class, false, "welcome");
    public static ColumnDef userId = new ColumnDef(String.class, false, "user_id");
    public static ColumnDef buttons = new ColumnDef(String.class, false, "buttons");
    public static ColumnDef columns = new ColumnDef(String.class, false, "columns");
    public static ColumnDef homepageUrl = new ColumnDef(String.class, false, "homepage_url");
    public static ColumnDef followedTime = new ColumnDef(Long.class, false, "followed_time");

    public SubscriberInfoTable() {
        super(10);
    }

    @Override
    public final String getTableName() {
        return "subscriber_info";
    }

    @Override
    public final ColumnDef[] getColumns() {
        // The column array is built on first use and cached, so every call returns the same
        // instance holding these static constants.
        if (this.allColumns != null) {
            return this.allColumns;
        }
        this.allColumns = new ColumnDef[] { wmId, wmName, avatarUrl, isDefault, location, introduction, contact, isFollowed, status, welcome, userId, buttons,
                columns, homepageUrl, followedTime };
        return this.allColumns;
    }

    @Override
    public final Object getValue(Object entity, ColumnDef column) {
        WemediaProfile profile = (WemediaProfile) entity;
        Object obj = null;
        if (column == wmId) {
            obj = profile.wmId;
        } else if (column == wmName) {
            obj = profile.wmName;
        } else if (column == avatarUrl) {
            obj = profile.avatarUrl;
        } else if (column == isDefault) {
            // defaultFlag, followed and status are int fields. They are boxed here and unboxed in
            // setValue.
            obj = Integer.valueOf(profile.defaultFlag);
        } else if (column == location) {
            obj = profile.location;
        } else if (column == introduction) {
            obj = profile.introduction;
        } else if (column == contact) {
            obj = profile.contact;
        } else if (column == isFollowed) {
            obj = Integer.valueOf(profile.followed);
        } else if (column == status) {
            obj = Integer.valueOf(profile.status);
        } else if (column == welcome) {
            obj = profile.welcome;
        } else if (column == userId) {
            obj = profile.userId;
        } else if (column == buttons) {
            // Stored as JSON text. A null or empty list gives null rather than a document with an
            // empty array.
            obj = buttonsToJson(profile.buttons);
        } else if (column == columns) {
            obj = columnsToJson(profile.columns);
        } else if (column == homepageUrl) {
            obj = profile.homepageUrl;
        } else if (column == followedTime) {
            obj = profile.followedTime;
        }
        return obj;
    }

    @Override
    public final void setValue(Object entity, ColumnDef column, Object value) {
        WemediaProfile profile = (WemediaProfile) entity;
        // A null value leaves the profile untouched, which also keeps the Integer unboxing below
        // from failing on null.
        if (value != null) {
            if (column == wmId) {
                profile.wmId = (String) value;
            } else if (column == wmName) {
                profile.wmName = (String) value;
            } else if (column == avatarUrl) {
                profile.avatarUrl = (String) value;
            } else if (column == isDefault) {
                profile.defaultFlag = ((Integer) value).intValue();
            } else if (column == location) {
                profile.location = (String) value;
            } else if (column == introduction) {
                profile.introduction = (String) value;
            } else if (column == contact) {
                profile.contact = (String) value;
            } else if (column == isFollowed) {
                profile.followed = ((Integer) value).intValue();
            } else if (column == status) {
                profile.status = ((Integer) value).intValue();
            } else if (column == welcome) {
                profile.welcome = (String) value;
            } else if (column == userId) {
                profile.userId = (String) value;
            } else if (column == buttons) {
                String str = (String) value;
                if (str != null) {
                    try {
                        // Expects the shape that buttonsToJson writes, {"buttons":[...]}.
                        // optJSONArray returns null when the key is missing or not an array, and
                        // then no buttons are added.
                        JSONArray buttonArray = new JSONObject(str).optJSONArray("buttons");
                        if (buttonArray != null) {
                            int length = buttonArray.length();
                            for (int i = 0; i < length; i++) {
                                // getJSONObject throws if an element is not an object. The empty
                                // catch then ends the loop, so buttons added before the bad
                                // element stay on the profile and the rest are lost silently.
                                // Elements the parser returns as null are skipped.
                                MenuButton button = WemediaJsonParser.parseMenuButton(buttonArray.getJSONObject(i));
                                if (button != null) {
                                    profile.addButton(button);
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            } else if (column == columns) {
                String columnsJson = (String) value;
                if (columnsJson != null) {
                    try {
                        // Mirrors the button branch for the {"columns":[...]} shape from
                        // columnsToJson: a missing array adds nothing, and a parse failure is
                        // swallowed while columns already added are kept.
                        JSONArray columnArray = new JSONObject(columnsJson).optJSONArray("columns");
                        if (columnArray != null) {
                            int columnCount = columnArray.length();
                            for (int index = 0; index < columnCount; index++) {
                                Column parsedColumn = WemediaJsonParser.parseColumn(columnArray.getJSONObject(index));
                                if (parsedColumn != null) {
                                    profile.addColumn(parsedColumn);
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            } else if (column == homepageUrl) {
                profile.homepageUrl = (String) value;
            } else if (column == followedTime) {
                profile.followedTime = (Long) value;
            }
        }
    }

    @Override
    public final Object newEntity() {
        return new WemediaProfile();
    }

    /**
     * Builds {"buttons":[...]}, with one object of type, url and name per non-null button. A
     * button whose sub-menu list is empty gets "sub_button":[], and a null sub-menu list leaves
     * the key out. org.json drops a key whose value is null, so a null url or name is missing in
     * the output.
     */
    private static String buttonsToJson(List<MenuButton> buttons) {
        if (buttons == null || buttons.isEmpty()) {
            return null;
        }
        try {
            JSONObject root = new JSONObject();
            JSONArray array = new JSONArray();
            for (MenuButton btn : buttons) {
                if (btn != null) {
                    JSONObject obj = new JSONObject();
                    obj.put("type", btn.type);
                    obj.put("url", btn.url);
                    obj.put("name", btn.name);
                    // Only one level is nested, because subButtonsToJsonArray writes flat items
                    // and never reads their own sub-menus.
                    JSONArray subMenuJson = subButtonsToJsonArray(btn.subMenuList);
                    if (subMenuJson != null) {
                        obj.put("sub_button", subMenuJson);
                    }
                    array.put(obj);
                }
            }
            root.put("buttons", array);
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns null only for a null list; an empty list gives an empty array, which the caller
     * still writes as sub_button.
     */
    private static JSONArray subButtonsToJsonArray(List<MenuButton> subButtons) {
        if (subButtons == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray();
            for (MenuButton subButton : subButtons) {
                if (subButton != null) {
                    JSONObject item = new JSONObject();
                    item.put("type", subButton.type);
                    item.put("url", subButton.url);
                    item.put("name", subButton.name);
                    array.put(item);
                }
            }
            return array;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Writes only col_id and col_name for each column, so any other Column data is not kept in the
     * row.
     */
    private static String columnsToJson(List<Column> columns) {
        if (columns == null || columns.isEmpty()) {
            return null;
        }
        try {
            JSONObject root = new JSONObject();
            JSONArray array = new JSONArray();
            for (Column column : columns) {
                JSONObject item = new JSONObject();
                item.put("col_id", column.colId);
                item.put("col_name", column.colName);
                array.put(item);
            }
            root.put("columns", array);
            // Any JSONException above discards the whole document, and null is returned in its
            // place.
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
