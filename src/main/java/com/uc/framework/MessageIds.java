/*
 * Hands out the integer command numbers that the framework's senders and handlers exchange, and
 * fixes all of them once, when the class is initialized. A private counter starts at 0 and a
 * private method returns it and steps it up. Each numbered commandIdN field and each named field
 * that calls that method takes the next value in declaration order, so commandId1 is 0 and
 * commandId471 is 470. Named fields assigned from another field take no number of their own and
 * share the value of the field they copy. None of these fields is a compile-time constant, so
 * other classes read them at run time, and inserting, removing or moving a counting declaration
 * renumbers everything below it.
 */
package com.uc.framework;

/**
 * 命令ID管理类，所有命令ID都用此类统一生成。
 * 注意: 请不要改动commondId编号的顺序，ID按声明顺序依次生成。
 */
public final class MessageIds {
    /**
     * Holds the value the next generateID() call returns, starting at 0; once the class is
     * initialized it is one past the last number handed out. It has to stay declared above every
     * field that calls generateID(), because Java runs static field initializers in textual order.
     * Placed lower, its reset to 0 would run partway through, and the fields after it would get
     * numbers that fields above already hold.
     */
    private static int id_base = 0;

    /**
     * Returns the counter's current value and then raises it by one, so the first call gives 0 and
     * the N-th call gives N-1. Being private, it is reached only from this class's own field
     * initializers. The JVM runs those once, on one thread, during class initialization, so the
     * unsynchronized increment never runs on two threads at once. Any outside read of a field here
     * triggers that initialization first, since none of the fields is a compile-time constant.
     */
    private static int generateID() {
        // Post-increment hands back the old value: with id_base at 14, this returns 14 for
        // commandId15 and leaves 15 for commandId16.
        return id_base++;
    }

    /**
     * First counting field, with value 0. Throughout the numbered block commandIdN holds N-1,
     * because the fields run from commandId1 to commandId471 with no gap, no repeat and no other
     * counting declaration between them. Inserting or removing one declaration anywhere in the
     * block breaks that match for every field below it, and also shifts every generated named
     * field after the block.
     */
    public static final int commandId1 = generateID();
    /**
     * Value 1. A field whose initializer is a method call is not a constant variable, so it cannot
     * serve as a case label in a switch; code that dispatches on these numbers has to compare them
     * at run time.
     */
    public static final int commandId2 = generateID();
    public static final int commandId3 = generateID();
    /**
     * Value 3. Deleting this declaration would make commandId5 hold 3 and commandId471 hold 469,
     * and MSG_SET_SHARE_BITMAP would drop from 471 to 470, along with every generated number after
     * it.
     */
    public static final int commandId4 = generateID();
    public static final int commandId5 = generateID();
    public static final int commandId6 = generateID();
    /**
     * Value 6. The blank line after it is layout only and skips no number, so commandId8 follows
     * as 7.
     */
    public static final int commandId7 = generateID();

    public static final int commandId8 = generateID();
    public static final int commandId9 = generateID();
    public static final int commandId10 = generateID();
    public static final int commandId11 = generateID();
    public static final int commandId12 = generateID();
    public static final int commandId13 = generateID();
    public static final int commandId14 = generateID();
    /**
     * Value 14. MSG_SHARE, openShare, MSG_SHOW_SHARE and MSG_START_SHARE all copy this field, and
     * SHARE and commandShare copy MSG_SHARE. Every one of them therefore carries 14, and anything
     * that compares the number treats them as one command.
     */
    public static final int commandId15 = generateID();
    public static final int commandId16 = generateID();
    /**
     * Value 16, which COMMAND17 copies.
     */
    public static final int commandId17 = generateID();
    public static final int commandId18 = generateID();
    public static final int commandId19 = generateID();
    /**
     * Value 19. MSG_OPEN_URL, CMD_LOAD_WINDOW_URL, OPEN_WEB_WINDOW and MSG_OPEN_WINDOW copy it
     * directly. OPEN_URL, openUrlCommand, OPEN_WINDOW and LOAD_URL copy one of those, so all of
     * these names resolve to 19.
     */
    public static final int commandId20 = generateID();
    public static final int commandId21 = generateID();
    public static final int commandId22 = generateID();
    public static final int commandId23 = generateID();
    /**
     * Value 23, copied by MSG_OPEN_IN_HOME_TAB.
     */
    public static final int commandId24 = generateID();
    public static final int commandId25 = generateID();
    public static final int commandId26 = generateID();
    public static final int commandId27 = generateID();
    public static final int commandId28 = generateID();
    public static final int commandId29 = generateID();
    public static final int commandId30 = generateID();
    public static final int commandId31 = generateID();
    public static final int commandId32 = generateID();
    public static final int commandId33 = generateID();
    public static final int commandId34 = generateID();
    public static final int commandId35 = generateID();
    public static final int commandId36 = generateID();
    public static final int commandId37 = generateID();
    public static final int commandId38 = generateID();
    public static final int commandId39 = generateID();
    public static final int commandId40 = generateID();
    public static final int commandId41 = generateID();
    /**
     * Value 41, shared by MSG_CHECK_UPDATE and CMD_CHECK_UPGRADE_ON_SETTING.
     * CMD_CHECK_UPGRADE_ON_CONFIG_CHANGE, declared between those two, calls generateID() instead
     * and gets 501, a different number.
     */
    public static final int commandId42 = generateID();
    public static final int commandId43 = generateID();
    public static final int commandId44 = generateID();
    public static final int commandId45 = generateID();
    public static final int commandId46 = generateID();
    public static final int commandId47 = generateID();
    public static final int commandId48 = generateID();
    public static final int commandId49 = generateID();
    public static final int commandId50 = generateID();
    public static final int commandId51 = generateID();
    public static final int commandId52 = generateID();
    public static final int commandId53 = generateID();
    public static final int commandId54 = generateID();
    public static final int commandId55 = generateID();
    public static final int commandId56 = generateID();
    public static final int commandId57 = generateID();
    public static final int commandId58 = generateID();
    /**
     * Value 58, copied by OPEN_MORE_PANEL, MSG_OPEN_SHARE_PAGE, SHOW_MORE_MENU and
     * MSG_TOGGLE_NIGHT_MODE. A receiver that checks for any one of these names also matches a
     * message sent under any of the others.
     */
    public static final int commandId59 = generateID();
    public static final int commandId60 = generateID();
    public static final int commandId61 = generateID();
    public static final int commandId62 = generateID();
    /**
     * Value 62, copied by MSG_SHARE_TO_PLATFORM. The per-target share names (MSG_SHARE_TO_DINGTALK
     * and the others) are generated after the numbered block, so their numbers (475, 477 to 481)
     * are different.
     */
    public static final int commandId63 = generateID();
    public static final int commandId64 = generateID();
    public static final int commandId65 = generateID();
    public static final int commandId66 = generateID();
    public static final int commandId67 = generateID();
    public static final int commandId68 = generateID();
    public static final int commandId69 = generateID();
    public static final int commandId70 = generateID();
    public static final int commandId71 = generateID();
    public static final int commandId72 = generateID();
    public static final int commandId73 = generateID();
    public static final int commandId74 = generateID();
    public static final int commandId75 = generateID();
    public static final int commandId76 = generateID();
    /**
     * Value 76, copied by MSG_SHARE_TO_TARGET; shareTargetCommand copies that in turn, so both
     * names hold 76.
     */
    public static final int commandId77 = generateID();
    public static final int commandId78 = generateID();
    public static final int commandId79 = generateID();
    public static final int commandId80 = generateID();
    public static final int commandId81 = generateID();
    public static final int commandId82 = generateID();
    public static final int commandId83 = generateID();
    public static final int commandId84 = generateID();
    public static final int commandId85 = generateID();
    public static final int commandId86 = generateID();
    /**
     * Value 86, shared by ADD_WM_IN_ACTION and MSG_THIRD_PARTY_LOGIN.
     */
    public static final int commandId87 = generateID();
    public static final int commandId88 = generateID();
    /**
     * Value 88. MSG_OPEN_LOGIN_WINDOW and COMMAND89 copy it, and MSG_SHOW_LOGIN, OPEN_LOGIN and
     * SHOW_LOGIN_WINDOW copy MSG_OPEN_LOGIN_WINDOW, so all five names hold 88.
     */
    public static final int commandId89 = generateID();
    /**
     * Value 89, copied by TAOBAO_LOGIN_START. The next field, commandId91, holds 90 and is copied
     * by MSG_THIRD_PARTY_LOGIN_TOKEN.
     */
    public static final int commandId90 = generateID();
    public static final int commandId91 = generateID();
    public static final int commandId92 = generateID();
    public static final int commandId93 = generateID();
    /**
     * Value 93, copied by MSG_SSO_AUTH_RESULT.
     */
    public static final int commandId94 = generateID();
    public static final int commandId95 = generateID();
    public static final int commandId96 = generateID();
    public static final int commandId97 = generateID();
    public static final int commandId98 = generateID();
    /**
     * Value 98, copied by MSG_WECHAT_AUTH_CODE.
     */
    public static final int commandId99 = generateID();
    public static final int commandId100 = generateID();
    public static final int commandId101 = generateID();
    /**
     * Value 101, shared by commandOpenArticleGroup and OPEN_PICTURE_VIEWER.
     */
    public static final int commandId102 = generateID();
    public static final int commandId103 = generateID();
    /**
     * Value 103, copied by UPDATE_PICTURE_VIEWER. The field before it, commandId103, holds 102,
     * and commandId105 after it holds 104 for MSG_NOVEL_JS_API.
     */
    public static final int commandId104 = generateID();
    public static final int commandId105 = generateID();
    public static final int commandId106 = generateID();
    public static final int commandId107 = generateID();
    public static final int commandId108 = generateID();
    public static final int commandId109 = generateID();
    public static final int commandId110 = generateID();

    public static final int commandId111 = generateID();
    public static final int commandId112 = generateID();
    /**
     * Value 112. EXECUTE_JAVASCRIPT copies it, and EXECUTE_JS and MSG_EXECUTE_JS copy
     * EXECUTE_JAVASCRIPT, so the three names carry 112.
     */
    public static final int commandId113 = generateID();
    public static final int commandId114 = generateID();
    public static final int commandId115 = generateID();
    public static final int commandId116 = generateID();

    public static final int commandId117 = generateID();
    public static final int commandId118 = generateID();
    public static final int commandId119 = generateID();
    public static final int commandId120 = generateID();
    public static final int commandId121 = generateID();
    public static final int commandId122 = generateID();
    public static final int commandId123 = generateID();

    public static final int commandId124 = generateID();
    public static final int commandId125 = generateID();
    public static final int commandId126 = generateID();
    public static final int commandId127 = generateID();
    public static final int commandId128 = generateID();
    public static final int commandId129 = generateID();
    public static final int commandId130 = generateID();

    public static final int commandId131 = generateID();
    public static final int commandId132 = generateID();
    public static final int commandId133 = generateID();
    public static final int commandId134 = generateID();
    public static final int commandId135 = generateID();
    public static final int commandId136 = generateID();
    public static final int commandId137 = generateID();
    public static final int commandId138 = generateID();
    public static final int commandId139 = generateID();
    public static final int commandId140 = generateID();
    public static final int commandId141 = generateID();
    public static final int commandId142 = generateID();
    public static final int commandId143 = generateID();
    public static final int commandId144 = generateID();
    public static final int commandId145 = generateID();
    public static final int commandId146 = generateID();
    public static final int commandId147 = generateID();
    public static final int commandId148 = generateID();
    public static final int commandId149 = generateID();

    public static final int commandId150 = generateID();
    public static final int commandId151 = generateID();

    public static final int commandId152 = generateID();

    public static final int commandId153 = generateID();

    public static final int commandId154 = generateID();
    public static final int commandId155 = generateID();
    public static final int commandId156 = generateID();
    /**
     * Value 156, copied by JS_API_RESULT_CALLBACK and, through it, by jsApiResult.
     */
    public static final int commandId157 = generateID();
    public static final int commandId158 = generateID();
    public static final int commandId159 = generateID();

    public static final int commandId160 = generateID();
    public static final int commandId161 = generateID();
    /**
     * Value 161, shared by MSG_SHOW_COMMENT_INPUT, MSG_COMMENT_CONFIG_INPUT and SHOW_COMMENT_INPUT
     * (a copy of MSG_SHOW_COMMENT_INPUT). commandId164, three fields below, holds 163.
     */
    public static final int commandId162 = generateID();
    public static final int commandId163 = generateID();

    public static final int commandId164 = generateID();
    public static final int commandId165 = generateID();
    public static final int commandId166 = generateID();

    public static final int commandId167 = generateID();

    public static final int commandId168 = generateID();

    public static final int commandId169 = generateID();

    public static final int commandId170 = generateID();

    public static final int commandId171 = generateID();

    public static final int commandId172 = generateID();
    public static final int commandId173 = generateID();
    public static final int commandId174 = generateID();
    public static final int commandId175 = generateID();
    public static final int commandId176 = generateID();
    public static final int commandId177 = generateID();

    public static final int commandId178 = generateID();

    /**
     * Value 178, copied by GET_PICTURE_SOURCE. SHOW_PICTURE, SHOW_PICTURE_LIST and
     * RESET_PICTURE_LOADING take commandId181, 182 and 183, which are 180, 181 and 182.
     */
    public static final int commandId179 = generateID();
    public static final int commandId180 = generateID();
    public static final int commandId181 = generateID();
    public static final int commandId182 = generateID();
    public static final int commandId183 = generateID();
    public static final int commandId184 = generateID();
    public static final int commandId185 = generateID();

    public static final int commandId186 = generateID();

    /**
     * Value 186 for MSG_REQUEST_ARTICLE; MSG_ARTICLE_UPDATED copies commandId188, which is 187.
     */
    public static final int commandId187 = generateID();

    public static final int commandId188 = generateID();

    public static final int commandId189 = generateID();

    public static final int commandId190 = generateID();

    public static final int commandId191 = generateID();

    public static final int commandId192 = generateID();
    public static final int commandId193 = generateID();
    public static final int commandId194 = generateID();

    public static final int commandId195 = generateID();
    /**
     * Value 195, for MSG_VIDEO_PLAY_STAT. The video statistics names take the next consecutive
     * numbers: MSG_VIDEO_STOP_STAT 196, MSG_VIDEO_PAUSE_STAT 197, MSG_VIDEO_START_STAT 198 and
     * MSG_VIDEO_BEHAVIOR_STAT 199.
     */
    public static final int commandId196 = generateID();
    public static final int commandId197 = generateID();

    public static final int commandId198 = generateID();
    public static final int commandId199 = generateID();
    public static final int commandId200 = generateID();
    public static final int commandId201 = generateID();

    public static final int commandId202 = generateID();

    public static final int commandId203 = generateID();

    /**
     * Value 203, for MSG_VIDEO_RESET. The fields that follow carry MSG_VIDEO_OPEN_DETAIL at 204,
     * MSG_GET_VIDEO_VIEW at 206, MSG_SET_VIDEO_ID at 207, MSG_VIDEO_AD_DETAIL at 209 and
     * MSG_VIDEO_COMPLETED at 210.
     */
    public static final int commandId204 = generateID();

    public static final int commandId205 = generateID();

    /**
     * Value 205, copied by MSG_VIDEO_ATTACH; MSG_VIDEO_START_PLAY copies MSG_VIDEO_ATTACH, so both
     * are 205.
     */
    public static final int commandId206 = generateID();

    public static final int commandId207 = generateID();
    public static final int commandId208 = generateID();
    public static final int commandId209 = generateID();

    public static final int commandId210 = generateID();

    public static final int commandId211 = generateID();

    /**
     * Value 211, copied by MSG_IMMERSION_DATA.
     */
    public static final int commandId212 = generateID();

    public static final int commandId213 = generateID();
    public static final int commandId214 = generateID();
    public static final int commandId215 = generateID();

    public static final int commandId216 = generateID();
    public static final int commandId217 = generateID();
    public static final int commandId218 = generateID();
    public static final int commandId219 = generateID();
    public static final int commandId220 = generateID();
    public static final int commandId221 = generateID();
    public static final int commandId222 = generateID();
    public static final int commandId223 = generateID();

    public static final int commandId224 = generateID();
    public static final int commandId225 = generateID();
    public static final int commandId226 = generateID();

    public static final int commandId227 = generateID();
    public static final int commandId228 = generateID();
    public static final int commandId229 = generateID();
    public static final int commandId230 = generateID();
    public static final int commandId231 = generateID();

    public static final int commandId232 = generateID();
    public static final int commandId233 = generateID();

    public static final int commandId234 = generateID();

    public static final int commandId235 = generateID();

    public static final int commandId236 = generateID();

    public static final int commandId237 = generateID();

    public static final int commandId238 = generateID();

    /**
     * Value 238. FAVORITE_CHANGED, MSG_FAVORITE_ADDED, FAVORITE_DELETED, MSG_FAVORITE_REMOVED,
     * MSG_FAVORITE_SUCCESS and COMMAND239 copy it, and MSG_FAVORITE_STATE_CHANGED and
     * MSG_FAVO_STATUS_CHANGE copy FAVORITE_CHANGED. commandFavorite calls generateID() instead and
     * holds 513, so it does not match any of these.
     */
    public static final int commandId239 = generateID();

    public static final int commandId240 = generateID();

    public static final int commandId241 = generateID();
    public static final int commandId242 = generateID();
    public static final int commandId243 = generateID();

    public static final int commandId244 = generateID();

    public static final int commandId245 = generateID();
    public static final int commandId246 = generateID();
    public static final int commandId247 = generateID();

    public static final int commandId248 = generateID();

    public static final int commandId249 = generateID();

    public static final int commandId250 = generateID();

    public static final int commandId251 = generateID();

    public static final int commandId252 = generateID();
    public static final int commandId253 = generateID();

    public static final int commandId254 = generateID();
    public static final int commandId255 = generateID();
    public static final int commandId256 = generateID();
    public static final int commandId257 = generateID();
    public static final int commandId258 = generateID();

    public static final int commandId259 = generateID();
    public static final int commandId260 = generateID();

    public static final int commandId261 = generateID();

    public static final int commandId262 = generateID();
    public static final int commandId263 = generateID();
    /**
     * Value 263, copied by MSG_ARTICLE_VERSION_UPDATE.
     */
    public static final int commandId264 = generateID();

    public static final int commandId265 = generateID();
    public static final int commandId266 = generateID();
    public static final int commandId267 = generateID();
    public static final int commandId268 = generateID();

    /**
     * Value 268, shared by MSG_OPEN_INFOFLOW_CONTENT and MSG_SHOW_FLASH_WINDOW.
     */
    public static final int commandId269 = generateID();
    public static final int commandId270 = generateID();

    /**
     * Value 270, for WEB_WIDGET_CREATED. WEB_WIDGET_DESTROYED, WEB_SHELL_JS_COMMAND and
     * GET_WINDOW_ID_BY_WEB_ID take the three fields below, with values 271, 272 and 273.
     */
    public static final int commandId271 = generateID();

    public static final int commandId272 = generateID();
    public static final int commandId273 = generateID();
    public static final int commandId274 = generateID();
    public static final int commandId275 = generateID();
    public static final int commandId276 = generateID();
    public static final int commandId277 = generateID();
    public static final int commandId278 = generateID();
    public static final int commandId279 = generateID();

    public static final int commandId280 = generateID();

    public static final int commandId281 = generateID();

    public static final int commandId282 = generateID();

    public static final int commandId283 = generateID();

    public static final int commandId284 = generateID();

    public static final int commandId285 = generateID();

    public static final int commandId286 = generateID();
    public static final int commandId287 = generateID();
    public static final int commandId288 = generateID();
    public static final int commandId289 = generateID();
    public static final int commandId290 = generateID();
    public static final int commandId291 = generateID();
    public static final int commandId292 = generateID();
    public static final int commandId293 = generateID();

    public static final int commandId294 = generateID();

    public static final int commandId295 = generateID();
    public static final int commandId296 = generateID();
    public static final int commandId297 = generateID();
    public static final int commandId298 = generateID();
    /**
     * Value 298, for MSG_TOP_ACTION_WEMEDIA_TAB; commandId300 (299) goes to the video tab and
     * commandId301 (300) to the home tab. MSG_TOP_ACTION_AUDIO_TAB copies SHOW_AUDIO_SEARCH, a
     * number generated after the block.
     */
    public static final int commandId299 = generateID();

    public static final int commandId300 = generateID();
    public static final int commandId301 = generateID();

    /**
     * Value 301, for MSG_SWITCH_SEARCH; MSG_OPEN_SETTINGS copies commandId303, which is 302.
     */
    public static final int commandId302 = generateID();

    public static final int commandId303 = generateID();

    public static final int commandId304 = generateID();

    public static final int commandId305 = generateID();

    public static final int commandId306 = generateID();
    public static final int commandId307 = generateID();
    public static final int commandId308 = generateID();

    public static final int commandId309 = generateID();

    /**
     * Value 309, copied by PREVIEW_IMAGE.
     */
    public static final int commandId310 = generateID();

    public static final int commandId311 = generateID();

    public static final int commandId312 = generateID();

    public static final int commandId313 = generateID();

    public static final int commandId314 = generateID();

    public static final int commandId315 = generateID();

    /**
     * Value 315. MSG_GET_COMMENT_START_TIME and GET_CURRENT_CHANNEL_ID copy it, and
     * MSG_GET_CURRENT_CHANNEL_ID copies GET_CURRENT_CHANNEL_ID, so these three names hold 315.
     */
    public static final int commandId316 = generateID();

    public static final int commandId317 = generateID();
    public static final int commandId318 = generateID();

    public static final int commandId319 = generateID();
    public static final int commandId320 = generateID();

    public static final int commandId321 = generateID();

    public static final int commandId322 = generateID();

    public static final int commandId323 = generateID();

    public static final int commandId324 = generateID();

    public static final int commandId325 = generateID();
    public static final int commandId326 = generateID();

    public static final int commandId327 = generateID();
    /**
     * Value 327, copied by MSG_REFRESH_CHANNEL_TABS.
     */
    public static final int commandId328 = generateID();
    public static final int commandId329 = generateID();
    public static final int commandId330 = generateID();
    public static final int commandId331 = generateID();
    public static final int commandId332 = generateID();
    public static final int commandId333 = generateID();
    public static final int commandId334 = generateID();
    /**
     * Value 334 for MSG_SHOW_INNER_PUSH; OPEN_MY_MESSAGE copies commandId340, which is 339.
     */
    public static final int commandId335 = generateID();
    public static final int commandId336 = generateID();
    public static final int commandId337 = generateID();
    public static final int commandId338 = generateID();
    public static final int commandId339 = generateID();
    public static final int commandId340 = generateID();
    public static final int commandId341 = generateID();
    public static final int commandId342 = generateID();
    public static final int commandId343 = generateID();
    public static final int commandId344 = generateID();
    public static final int commandId345 = generateID();
    public static final int commandId346 = generateID();
    public static final int commandId347 = generateID();
    /**
     * Value 347, copied by commandIdToggleOption.
     */
    public static final int commandId348 = generateID();
    public static final int commandId349 = generateID();
    public static final int commandId350 = generateID();
    public static final int commandId351 = generateID();
    public static final int commandId352 = generateID();
    public static final int commandId353 = generateID();
    /**
     * Value 353, for PUSH_RECORD_LOAD; PUSH_RECORD_MARK_READ copies commandId356, which is 355.
     * The other PUSH_RECORD_ names are generated after the block.
     */
    public static final int commandId354 = generateID();
    public static final int commandId355 = generateID();
    public static final int commandId356 = generateID();
    public static final int commandId357 = generateID();
    public static final int commandId358 = generateID();
    public static final int commandId359 = generateID();
    public static final int commandId360 = generateID();
    public static final int commandId361 = generateID();
    public static final int commandId362 = generateID();
    public static final int commandId363 = generateID();
    public static final int commandId364 = generateID();
    public static final int commandId365 = generateID();
    public static final int commandId366 = generateID();
    /**
     * Value 366, for MSG_TAOBAO_H5_LOGIN and, through it, TAOBAO_H5_LOGIN.
     */
    public static final int commandId367 = generateID();
    public static final int commandId368 = generateID();
    public static final int commandId369 = generateID();
    public static final int commandId370 = generateID();
    public static final int commandId371 = generateID();
    public static final int commandId372 = generateID();
    public static final int commandId373 = generateID();
    public static final int commandId374 = generateID();
    public static final int commandId375 = generateID();
    public static final int commandId376 = generateID();
    public static final int commandId377 = generateID();
    public static final int commandId378 = generateID();
    public static final int commandId379 = generateID();
    public static final int commandId380 = generateID();
    /**
     * Value 380 for MSG_CLEAR_OFFLINE. The next field, commandId382 (381), is shared by
     * OPEN_FLOAT_PANEL, MSG_OPEN_OFFLINE_WINDOW and MSG_QIQU_ACTION_PANEL.
     */
    public static final int commandId381 = generateID();
    public static final int commandId382 = generateID();
    public static final int commandId383 = generateID();
    public static final int commandId384 = generateID();
    public static final int commandId385 = generateID();
    /**
     * Value 385, for OPEN_AUDIO_PLAYER and, through it, SHOW_PLAY_WINDOW.
     */
    public static final int commandId386 = generateID();
    public static final int commandId387 = generateID();
    public static final int commandId388 = generateID();
    public static final int commandId389 = generateID();
    public static final int commandId390 = generateID();
    /**
     * Value 390, copied by MSG_HAS_OFFLINE_CONTENT.
     */
    public static final int commandId391 = generateID();
    public static final int commandId392 = generateID();
    public static final int commandId393 = generateID();
    public static final int commandId394 = generateID();
    public static final int commandId395 = generateID();
    public static final int commandId396 = generateID();
    public static final int commandId397 = generateID();
    /**
     * Value 397 for MSG_NOVEL_OPEN_READER. MSG_NOVEL_OPEN_BOOKSHELF copies commandId399 (398) and
     * MSG_NOVEL_OPEN_CURRENT_BOOK copies commandId401 (400).
     */
    public static final int commandId398 = generateID();
    public static final int commandId399 = generateID();
    public static final int commandId400 = generateID();
    public static final int commandId401 = generateID();
    public static final int commandId402 = generateID();
    /**
     * Value 402, copied by MSG_IMMERSION_SELECT.
     */
    public static final int commandId403 = generateID();
    public static final int commandId404 = generateID();
    public static final int commandId405 = generateID();

    public static final int commandId406 = generateID();
    /**
     * Value 406 for MSG_SHOW_QIQU_ARTICLE; MSG_REQUEST_ARTICLE_BATCH copies commandId411, which is
     * 410.
     */
    public static final int commandId407 = generateID();
    public static final int commandId408 = generateID();
    public static final int commandId409 = generateID();
    public static final int commandId410 = generateID();
    public static final int commandId411 = generateID();

    public static final int commandId412 = generateID();
    public static final int commandId413 = generateID();
    public static final int commandId414 = generateID();
    public static final int commandId415 = generateID();
    public static final int commandId416 = generateID();
    public static final int commandId417 = generateID();
    public static final int commandId418 = generateID();
    public static final int commandId419 = generateID();
    public static final int commandId420 = generateID();
    public static final int commandId421 = generateID();
    public static final int commandId422 = generateID();

    public static final int commandId423 = generateID();
    public static final int commandId424 = generateID();
    public static final int commandId425 = generateID();

    /**
     * Value 425 for OPEN_MY_QIQU_CONTRIBUTION; the next field, 426, is copied by
     * OPEN_QIQU_CONTRIBUTION.
     */
    public static final int commandId426 = generateID();
    public static final int commandId427 = generateID();
    public static final int commandId428 = generateID();

    public static final int commandId429 = generateID();
    public static final int commandId430 = generateID();
    public static final int commandId431 = generateID();

    public static final int commandId432 = generateID();
    public static final int commandId433 = generateID();

    /**
     * Value 433, shared by OPEN_AUDIO_ENTRY, OPEN_AUDIO_HOME and SHOW_XMLY_PLAY_WINDOW.
     */
    public static final int commandId434 = generateID();
    public static final int commandId435 = generateID();
    public static final int commandId436 = generateID();
    public static final int commandId437 = generateID();

    public static final int commandId438 = generateID();
    public static final int commandId439 = generateID();
    public static final int commandId440 = generateID();

    public static final int commandId441 = generateID();
    /**
     * Value 441, copied by OPEN_QIQU_ARTICLE. commandId445, four fields down, holds 444 for
     * MSG_LOCATE_ARTICLE.
     */
    public static final int commandId442 = generateID();
    public static final int commandId443 = generateID();

    public static final int commandId444 = generateID();
    public static final int commandId445 = generateID();
    public static final int commandId446 = generateID();

    public static final int commandId447 = generateID();
    public static final int commandId448 = generateID();

    public static final int commandId449 = generateID();

    public static final int commandId450 = generateID();

    /**
     * Value 450, copied by MSG_ADD_FAVORITE_EMOTION.
     */
    public static final int commandId451 = generateID();

    public static final int commandId452 = generateID();
    public static final int commandId453 = generateID();
    /**
     * Value 453, for MSG_QIQU_BACK_PRESSED and, through it, QIQU_BACK_PRESSED. The next field,
     * 454, is copied by OPEN_WEEX_WINDOW.
     */
    public static final int commandId454 = generateID();
    public static final int commandId455 = generateID();

    public static final int commandId456 = generateID();
    public static final int commandId457 = generateID();

    public static final int commandId458 = generateID();
    public static final int commandId459 = generateID();
    public static final int commandId460 = generateID();
    /**
     * Value 460 for MSG_SHOW_QIQU_TAB; commandId462 below holds 461 for
     * MSG_UNHANDLED_CHANNEL_EVENT.
     */
    public static final int commandId461 = generateID();

    public static final int commandId462 = generateID();
    public static final int commandId463 = generateID();
    public static final int commandId464 = generateID();
    public static final int commandId465 = generateID();
    /**
     * Value 465, shared by MSG_REFRESH_BADGE and SWITCH_TAB_USER_CENTER.
     */
    public static final int commandId466 = generateID();
    public static final int commandId467 = generateID();
    public static final int commandId468 = generateID();
    public static final int commandId469 = generateID();

    public static final int commandId470 = generateID();
    /**
     * Last numbered field, with value 470. After it id_base is 471, which the first generateID()
     * call among the named fields receives.
     */
    public static final int commandId471 = generateID();

    /**
     * Named commands that callers send and handle, appended after commandId471 so that the numbered
     * ids keep their values. A name assigned from another is the same command under a second name.
     */
    public static final int EXECUTE_JAVASCRIPT = commandId113;
    /**
     * Copies commandId157, so it holds 156. A copying declaration calls nothing and takes no
     * number from the counter, which is why the named fields between here and MSG_SET_SHARE_BITMAP
     * leave 471 unused.
     */
    public static final int JS_API_RESULT_CALLBACK = commandId157;
    /** A favourite added or removed (web window, gallery, page bridge): the favourites reload, as the other favourite callbacks send commandId239. */
    public static final int FAVORITE_CHANGED = commandId239;
    /**
     * First named field that calls generateID(): it gets 471. Turning any copying declaration
     * above it into a generateID() call would move this field and every later generated one up by
     * one.
     */
    public static final int MSG_SET_SHARE_BITMAP = generateID();
    public static final int MSG_SHARE_TO_TARGET = commandId77;
    /**
     * Gets 472. OPEN_CHANNEL, openChannel and SWITCH_CHANNEL copy this field further down, so all
     * four names carry 472.
     */
    public static final int MSG_OPEN_CHANNEL = generateID();
    /**
     * Gets 473, which OPEN_ARTICLE_NATIVE and OPEN_QIQU_ARTICLE_BY_ID copy.
     */
    public static final int MSG_OPEN_QIQU_ARTICLE_BY_ID = generateID();
    /** Opening the url of a WindowLoadParams: the web window's OPEN_WEB_WINDOW (commandId20). */
    public static final int MSG_OPEN_URL = commandId20;
    /**
     * Gets 474. ADD_WEMEDIA and OPEN_WEMEDIA_HOMEPAGE copy it, and Java only accepts such a copy
     * below the field it names, so each alias has to stay after its source.
     */
    public static final int MSG_OPEN_WEMEDIA_HOMEPAGE = generateID();
    /** The qiqu article windows ask for a back press (the window as obj, answered Boolean): the chat input's commandId454 closes its open emotion panel. */
    public static final int MSG_QIQU_BACK_PRESSED = commandId454;
    public static final int MSG_SHARE = commandId15;
    public static final int MSG_SHARE_TO_DINGTALK = generateID();
    /**
     * Gets 476; MSG_PREPARE_SHARE, SEND_SHARE_INTENT, SHARE_INTENT and shareIntentCommand all copy
     * it. Its neighbours run from MSG_SHARE_TO_DINGTALK at 475 through
     * MSG_SHARE_TO_WECHAT_TIMELINE at 481.
     */
    public static final int MSG_SHARE_INTENT = generateID();
    public static final int MSG_SHARE_TO_QQ = generateID();
    public static final int MSG_SHARE_TO_QZONE = generateID();
    public static final int MSG_SHARE_TO_WEIBO = generateID();
    public static final int MSG_SHARE_TO_WECHAT = generateID();
    public static final int MSG_SHARE_TO_WECHAT_TIMELINE = generateID();
    /**
     * Gets 482, copied by commandIdSendIntent and SHARE_WITH_CALLBACK.
     */
    public static final int MSG_START_SHARE_WITH_CALLBACK = generateID();
    public static final int MSG_SHOW_COMMENT_INPUT = commandId162;
    public static final int MSG_OPEN_LOGIN_WINDOW = commandId89;
    /**
     * Gets 483, then the home tab 484 and the video tab 485. AUDIO_PREPARE and SWITCH_TAB_AUDIO
     * copy 483, SWITCH_TAB_HOME and MSG_SWITCH_TO_INFOFLOW_TAB copy 484, and SWITCH_TAB_VIDEO
     * copies 485.
     */
    public static final int MSG_SWITCH_TO_AUDIO_TAB = generateID();
    public static final int MSG_SWITCH_TO_HOME_TAB = generateID();
    public static final int MSG_SWITCH_TO_VIDEO_TAB = generateID();
    public static final int MSG_OPEN_WEMEDIA = generateID();
    /**
     * Gets 487, copied by installDownloadTask. MSG_OPEN_WEMEDIA just above is 486, copied by
     * commandOpenWeMedia.
     */
    public static final int commandInstallDownload = generateID();
    public static final int ADD_COMMENT_WEMEDIA = generateID();
    /** A qiqu article image's "favourite emotion" menu item (bundle imageID, imageSrc): the chat input's commandId451, as qiqu.addEmotionToFavo sends it. */
    public static final int MSG_ADD_FAVORITE_EMOTION = commandId451;
    public static final int ADD_FOLLOW_COMMENT_WEMEDIA = generateID();
    public static final int ADD_NEW_WEMEDIA = generateID();
    /** The wemedia controller opens an account's homepage (JS call, card or web page) under this name. */
    public static final int ADD_WEMEDIA = MSG_OPEN_WEMEDIA_HOMEPAGE;
    public static final int ADD_WM_IN_ACTION = commandId87;
    /**
     * Gets 491, copied by MSG_CHECK_OFFLINE_DOWNLOAD; MSG_ARTICLE_COLLECT below gets 492, copied
     * by MSG_QIQU_VOTE.
     */
    public static final int MSG_APP_STARTED = generateID();
    public static final int MSG_ARTICLE_COLLECT = generateID();
    public static final int ARTICLE_OPENED = generateID();
    public static final int MSG_ARTICLE_UPDATED = commandId188;
    /** An "infoflow:"-prefixed feed address, as a scanned code hands it (InfoFlowActivity sends commandId264). */
    public static final int MSG_ARTICLE_VERSION_UPDATE = commandId264;
    public static final int MSG_AUDIO_GET_PLAYING_ID = generateID();
    /** The audio entry's prepare: the main window's switch to the audio tab. */
    public static final int AUDIO_PREPARE = MSG_SWITCH_TO_AUDIO_TAB;
    public static final int MSG_BACK_TO_LIST = generateID();
    public static final int MSG_BEFORE_SHOW_WEATHER = generateID();
    public static final int MSG_CANCEL_NETWORK_ERROR_TIP = generateID();
    /**
     * Gets 498, copied by SET_DATA_CHANGE_LISTENER. MSG_CARD_UNBIND below gets 499, copied by
     * REMOVE_DATA_CHANGE_LISTENER.
     */
    public static final int MSG_CARD_BIND = generateID();
    public static final int MSG_CARD_UNBIND = generateID();
    public static final int MSG_CATEGORY_DATA = generateID();
    /** The offline check at the start (InfoFlowController sends MSG_APP_STARTED once startup finished). */
    public static final int MSG_CHECK_OFFLINE_DOWNLOAD = MSG_APP_STARTED;
    public static final int MSG_CHECK_UPDATE = commandId42;
    /**
     * Gets 501, unlike the two names around it that copy commandId42 and hold 41.
     */
    public static final int CMD_CHECK_UPGRADE_ON_CONFIG_CHANGE = generateID();
    public static final int CMD_CHECK_UPGRADE_ON_SETTING = commandId42;
    public static final int MSG_CLEAR_OFFLINE = commandId381;
    public static final int MSG_CLEAR_TINKER_PATCH = generateID();
    public static final int MSG_CLIENT_EVENT = generateID();
    public static final int CLIPBOARD_TEXT = generateID();
    /**
     * Gets 505. MSG_SHOW_WEATHER_WINDOW copies it, and OPEN_WEATHER_WINDOW copies that, so all
     * three names hold 505.
     */
    public static final int MSG_CLOSE_CHANNEL_MANAGER = generateID();
    public static final int MSG_CLOSE_SPLASH = generateID();
    /** A page's comment.configInput (JSApiManager): the chat input controller's commandId162 shows the comment bar. */
    public static final int MSG_COMMENT_CONFIG_INPUT = commandId162;
    /** A page's comment.notifySendResult (JSApiManager): the chat input controller's commandId164. */
    public static final int MSG_COMMENT_NOTIFY_SEND_RESULT = commandId164;
    /**
     * Gets 507, copied by MSG_REFRESH_RESULT. MSG_CLIENT_EVENT above is 503, copied by
     * MSG_UPLOAD_EVENT_LOG.
     */
    public static final int MSG_COMPLETE_REFRESH = generateID();
    public static final int MSG_CONTENT_POS_STATE = generateID();
    public static final int MSG_CUSTOM_BAR = generateID();
    public static final int CMD_DELAY_CHECK_UPGRADE = generateID();
    public static final int MSG_DESTROY_LOCATION_MANAGER = generateID();
    public static final int MSG_DESTROY_VIDEO_COMPONENT = generateID();
    public static final int commandFavorite = generateID();
    /** Favourite added/removed by the feed cards, the qiqu pages and the gallery: the favourites reload (commandId239). */
    public static final int MSG_FAVORITE_ADDED = commandId239;
    public static final int FAVORITE_DELETED = commandId239;
    public static final int MSG_FAVORITE_REMOVED = commandId239;
    public static final int MSG_FAVORITE_SUCCESS = commandId239;
    public static final int FLASH_SWITCH_CHANGED = generateID();
    public static final int MSG_FLUSH_WEB_ITEM_INFO = generateID();
    public static final int MSG_FLUSH_WEMEDIA_INFO = generateID();
    public static final int MSG_FOLLOW_WEMEDIA = generateID();
    public static final int FORCE_FOLLOW_WEMEDIA = generateID();
    public static final int MSG_FREE_FLOW_UPDATE = generateID();
    public static final int MSG_GET_AUDIO_TAB_PAGE = generateID();
    /**
     * Copies MSG_GET_AUDIO_TAB_PAGE, so both are 520.
     */
    public static final int GET_AUDIO_CHANNEL_WINDOW = MSG_GET_AUDIO_TAB_PAGE;
    /**
     * Gets 521, copied by MSG_GET_MORE_BUTTON. MSG_GET_HEADER_VIEW gets 528, copied by
     * MSG_GET_COLLECT_BUTTON.
     */
    public static final int MSG_GET_BOTTOM_VIEW = generateID();
    public static final int MSG_GET_COMMENT_START_TIME = commandId316;
    public static final int GET_CURRENT_CHANNEL_ID = commandId316;
    public static final int MSG_GET_CURRENT_PAGE_URL = generateID();
    public static final int MSG_GET_CURRENT_TAB_INDEX = generateID();
    public static final int GET_CURRENT_TITLE = generateID();
    public static final int GET_CURRENT_URL = MSG_GET_CURRENT_PAGE_URL;
    public static final int MSG_GET_CURRENT_VIDEO = generateID();
    public static final int MSG_GET_FOLLOWED_VIDEOS = generateID();
    public static final int MSG_GET_FREE_FLOW_PROXY = generateID();
    public static final int MSG_GET_HEADER_VIEW = generateID();
    /**
     * The feed's actions 462 and 544 (the video immersion's fading and themed views) ask the main
     * window for its bottom bar and its header.
     */
    public static final int MSG_GET_MORE_BUTTON = MSG_GET_BOTTOM_VIEW;
    public static final int MSG_GET_COLLECT_BUTTON = MSG_GET_HEADER_VIEW;
    /**
     * Gets 529, copied by MSG_GET_INFOFLOW_VIEW. The copying declarations between it and
     * MSG_GET_HEADER_VIEW (528) consume nothing, so the numbers stay consecutive.
     */
    public static final int MSG_GET_HOME_TAB_PAGE = generateID();
    public static final int MSG_GET_INFOFLOW_VIEW = MSG_GET_HOME_TAB_PAGE;
    public static final int MSG_GET_JS_SHARE_PARAMS = generateID();
    public static final int GET_JS_SHARE_INFO = MSG_GET_JS_SHARE_PARAMS;
    public static final int MSG_GET_MSG_BOX_INFO = generateID();
    public static final int GET_PICTURE_SOURCE = commandId179;
    public static final int MSG_GET_ROOT_VIEW = generateID();
    public static final int MSG_GET_SPLASH_REMAIN_TIME = generateID();
    public static final int MSG_GET_SPLASH_WINDOW = generateID();
    public static final int MSG_GET_TAB_INDEX = generateID();
    public static final int GET_TRACK_COLUMN = generateID();
    public static final int MSG_GET_UC_LOCATION = generateID();
    public static final int MSG_GET_VIDEO_PLAY_URL = generateID();
    /**
     * Gets 539, copied by MSG_GET_VIDEO_TAB_VIEW.
     */
    public static final int MSG_GET_VIDEO_TAB_PAGE = generateID();
    public static final int MSG_GET_VIDEO_TAB_VIEW = MSG_GET_VIDEO_TAB_PAGE;
    public static final int MSG_GET_VIDEO_VIEW = commandId207;
    public static final int MSG_GET_WEATHER_HEADER = generateID();
    public static final int GET_WEMEDIA_SUBSCRIPTION_IMAGE_LOAD_PROPORTION = generateID();
    /**
     * Gets 542, copied by GET_WEMEDIA_SUBSCRIPTION_FRAGMENT.
     */
    public static final int MSG_GET_WEMEDIA_TAB_PAGE = generateID();
    public static final int GET_WINDOW_ID_BY_WEB_ID = commandId274;
    /** Whether offline articles are stored: the offline controller's answer to a page's shell.offline.needshowTips (JsCommonHelper). */
    public static final int MSG_HAS_OFFLINE_CONTENT = commandId391;
    public static final int MSG_HIDE_HOME_TAB_HINT = generateID();
    public static final int MSG_HIDE_SPLASH = generateID();
    public static final int commandIdSendIntent = MSG_START_SHARE_WITH_CALLBACK;
    /** The settings' push switch (action 318): the push controller answers it as commandId348. */
    public static final int commandIdToggleOption = commandId348;
    /**
     * The player's progress (commandId212: position, duration, article) and its selected episode
     * (commandId403, index in arg1), which the immersion video window follows.
     */
    public static final int MSG_IMMERSION_DATA = commandId212;
    public static final int MSG_IMMERSION_SELECT = commandId403;
    public static final int CMD_INFLOW_BG_ACTIVATED_DIALOG = generateID();
    public static final int CMD_INFLOW_DOWNLOAD_VERIFY = generateID();
    public static final int MSG_INIT_CHANNELS = generateID();
    /**
     * Gets 548, copied by MSG_SWITCH_CHANNEL_INDEX.
     */
    public static final int INSERT_NF_CHANNEL = generateID();
    public static final int installPackageUri = generateID();
    public static final int MSG_IS_CHANNEL_GUIDE_ENABLED = generateID();
    /** Whether a gallery (album) window is open under the web window: the picture viewer's commandId103. */
    public static final int IS_FROM_ALBUM = commandId103;
    public static final int IS_FROM_PUSH = generateID();
    public static final int IS_NETWORK_CONNECTED = generateID();
    public static final int IS_WEMEDIA_NOTIFICATION_PAGE_SHOW = generateID();
    /** The wemedia controller answers the web page's wemedia.followWemedia call under this name. */
    public static final int JS_API_CHANNEL_INNER_BROWSER_CALL_SHOW_FOLLOW_DIALOG = MSG_FOLLOW_WEMEDIA;
    public static final int JS_API_INSERT_CHANNEL_INNER_BROWSER = generateID();
    /**
     * Gets 555, copied by MSG_OPEN_IMAGE_GALLERY. MSG_JS_REQUEST_HISTORY (556) and jsStartDownload
     * (557) follow, copied by MSG_LOAD_MORE_ARTICLES and MSG_QUICK_DOWNLOAD.
     */
    public static final int MSG_JS_OPEN_IMAGE_GALLERY = generateID();
    public static final int MSG_JS_REQUEST_HISTORY = generateID();
    public static final int jsStartDownload = generateID();
    /** A qiqu page's loadMoreArticles (JSApiManager): the feed controller's history request from JS. */
    public static final int MSG_LOAD_MORE_ARTICLES = MSG_JS_REQUEST_HISTORY;
    public static final int LOAD_MORE_PICTURES = generateID();
    /** The upgrade dialog's page (a WindowLoadParams): the web window's OPEN_WEB_WINDOW (commandId20). */
    public static final int CMD_LOAD_WINDOW_URL = commandId20;
    /** A qiqu page's scrollToArticle (QiquHandler sends commandId445): the feed scrolls to the article. */
    public static final int MSG_LOCATE_ARTICLE = commandId445;
    public static final int miniVideoEnding = generateID();
    public static final int MSG_NEWSFLASH_UPDATED = generateID();
    public static final int MSG_NEWS_RECORD_COUNT_CHANGED = generateID();
    /**
     * Gets 562, copied by MSG_WEMEDIA_FOLLOW_RESULT.
     */
    public static final int MSG_NOTIFY_FOLLOW_INFO = generateID();
    public static final int MSG_NOTIFY_WEB_ITEM_TYPE = generateID();
    public static final int MSG_NOVEL_JS_API = commandId105;
    public static final int MSG_NOVEL_OPEN_BOOKSHELF = commandId399;
    public static final int MSG_NOVEL_OPEN_CURRENT_BOOK = commandId401;
    public static final int MSG_NOVEL_OPEN_READER = commandId398;
    public static final int MSG_OFFLINE_SWITCH_CHANGED = generateID();
    public static final int MSG_ON_TOAST_CLICK = generateID();
    public static final int commandOpenAlbum = generateID();
    /**
     * Gets 567. MSG_OPEN_AUDIO_ALBUM copies it, and OPEN_AUDIO_ALBUM copies that, so the chain
     * ends at 567. commandOpenAlbum just above holds 566.
     */
    public static final int OPEN_ALBUM_WINDOW = generateID();
    public static final int commandOpenArticleGroup = commandId102;
    public static final int OPEN_ARTICLE_NATIVE = MSG_OPEN_QIQU_ARTICLE_BY_ID;
    public static final int OPEN_ARTICLE_WEEX = generateID();
    public static final int MSG_OPEN_AUDIO_ALBUM = OPEN_ALBUM_WINDOW;
    public static final int MSG_OPEN_AUDIO_CHANNEL = generateID();
    public static final int OPEN_AUDIO_ENTRY = commandId434;
    public static final int OPEN_AUDIO_HOME = commandId434;
    public static final int OPEN_AUDIO_PLAYER = commandId386;
    /**
     * Gets 570, copied by OPEN_SUBSCRIBE_WINDOW.
     */
    public static final int OPEN_AUDIO_SUBSCRIBE = generateID();
    public static final int MSG_OPEN_CHANNEL_FROM_PUSH = generateID();
    /**
     * Gets 572, copied by both MSG_OPEN_MULTIPLE_CHANNEL_WINDOW and
     * MSG_OPEN_SINGLE_CHANNEL_WINDOW.
     */
    public static final int MSG_OPEN_CHANNEL_WINDOW = generateID();
    public static final int MSG_OPEN_CHANNEL_WINDOW_WITH_TOKEN = generateID();
    public static final int commandOpenDetail = generateID();
    public static final int MSG_OPEN_FEED_VIDEO = generateID();
    public static final int OPEN_FLOAT_PANEL = commandId382;
    public static final int OPEN_FOLLOW_NOTIFICATION_WINDOW = generateID();
    public static final int MSG_OPEN_HTML = generateID();
    public static final int MSG_OPEN_IMAGE_GALLERY = MSG_JS_OPEN_IMAGE_GALLERY;
    /** The home tab's content a suspension (floating ball) launch opens: the news flash window (MSG_SHOW_FLASH_WINDOW). */
    public static final int MSG_OPEN_INFOFLOW_CONTENT = commandId269;
    public static final int MSG_OPEN_IN_HOME_TAB = commandId24;
    public static final int commandOpenMenu = generateID();
    public static final int OPEN_MORE_PANEL = commandId59;
    /** A page's openChannelWindow (InfoFlowJsHandler): the feed controller opens the channel's window. */
    public static final int MSG_OPEN_MULTIPLE_CHANNEL_WINDOW = MSG_OPEN_CHANNEL_WINDOW;
    public static final int OPEN_MY_MESSAGE = commandId340;
    public static final int OPEN_MY_QIQU_CONTRIBUTION = commandId426;
    public static final int MSG_OPEN_OFFLINE_WINDOW = commandId382;
    public static final int OPEN_PICTURE_VIEWER = commandId102;
    public static final int OPEN_QIQU_ARTICLE = commandId442;
    public static final int OPEN_QIQU_CONTRIBUTION = commandId427;
    public static final int OPEN_QIQU_WEEX_URL = generateID();
    public static final int MSG_OPEN_QIQU_WINDOW = generateID();
    public static final int MSG_OPEN_ROOT_WINDOW = generateID();
    /** The novel channel's search hint (feed action 2018): the search controller's novel search, commandId303. */
    public static final int MSG_OPEN_SETTINGS = commandId303;
    public static final int openShare = commandId15;
    /** The native qiqu page's menu "nightmode" (action 300), as the web window's OPEN_MORE_PANEL: night mode on or off (commandId59). */
    public static final int MSG_OPEN_SHARE_PAGE = commandId59;
    public static final int MSG_OPEN_SINGLE_CHANNEL_WINDOW = MSG_OPEN_CHANNEL_WINDOW;
    public static final int OPEN_SUBSCRIBE_WINDOW = OPEN_AUDIO_SUBSCRIBE;
    /** The web window opens the url of a WindowLoadParams under the number its senders use. */
    public static final int OPEN_WEB_WINDOW = commandId20;
    public static final int OPEN_WEEX_WINDOW = commandId455;
    public static final int OPEN_WEMEDIA_ENTRY = generateID();
    /**
     * Gets 583, copied by OPEN_WEMEDIA_MESSAGE_WINDOW and OPEN_SUBSCRIPTION_PAGE.
     */
    public static final int OPEN_WEMEDIA_HOME = generateID();
    public static final int OPEN_WEMEDIA_ITEM = generateID();
    public static final int OPEN_WEMEDIA_MANAGER_WINDOW = generateID();
    public static final int OPEN_WEMEDIA_MESSAGE_WINDOW = OPEN_WEMEDIA_HOME;
    public static final int MSG_OPEN_WINDOW = commandId20;
    public static final int MSG_PICVIEW_EXTRA_ACTION = generateID();
    public static final int MSG_PICVIEW_INTERACTED = generateID();
    public static final int MSG_PLAY_GAME_CALLBACK = generateID();
    public static final int MSG_PLAY_GAME_NOTIFY = generateID();
    public static final int PRELOAD_VIDEO = generateID();
    public static final int MSG_PREPARE_SHARE = MSG_SHARE_INTENT;
    public static final int PREVIEW_IMAGE = commandId310;
    public static final int PUSH_RECORD_CLEAR_UNREAD = generateID();
    public static final int PUSH_RECORD_CREATE_VIEW = generateID();
    /** The push records loaded again (PushController sends commandId354 once it stored a push). */
    public static final int PUSH_RECORD_LOAD = commandId354;
    public static final int PUSH_RECORD_MARK_READ = commandId356;
    public static final int PUSH_RECORD_REPORT_SHOWN = generateID();
    public static final int PUSH_RECORD_SYNC_STATE = generateID();
    /** The native qiqu page's loading tip (action 409, arg1 2), as the web window's OPEN_FLOAT_PANEL: the offline window (commandId382). */
    public static final int MSG_QIQU_ACTION_PANEL = commandId382;
    public static final int QIQU_ARTICLES_LOADED = generateID();
    public static final int MSG_QIQU_ARTICLE_LOADED = generateID();
    public static final int MSG_QIQU_COMMENT_DATA = generateID();
    public static final int MSG_QIQU_DATA_LOADED = generateID();
    public static final int QIQU_FAVORITE = generateID();
    public static final int QIQU_SHOW_SHARE_MENU = generateID();
    public static final int QIQU_UPDATE_ARTICLE = generateID();
    /** The native qiqu page's like/dislike (arg1 113/114, obj its ActionParams): the feed's MSG_ARTICLE_COLLECT. */
    public static final int MSG_QIQU_VOTE = MSG_ARTICLE_COLLECT;
    public static final int MSG_QUERY_SHARE_CONTEXT = generateID();
    /** A page's biz.quickDownload (JSApiManager): the download handler's jsStartDownload. */
    public static final int MSG_QUICK_DOWNLOAD = jsStartDownload;
    public static final int READ_CLIPBOARD = generateID();
    public static final int MSG_REFRESH_BADGE = commandId466;
    /** The channel tabs applied again (the qiqu switch and the test panel send commandId328). */
    public static final int MSG_REFRESH_CHANNEL_TABS = commandId328;
    public static final int MSG_REFRESH_FAILED = generateID();
    public static final int REFRESH_FOR_SUBSCRIPTION = generateID();
    /** A page's refreshResult (InfoFlowJsHandler): the current channel tab completes its refresh. */
    public static final int MSG_REFRESH_RESULT = MSG_COMPLETE_REFRESH;
    public static final int MSG_REFRESH_START = generateID();
    public static final int REFRESH_SUBSCRIBES = generateID();
    public static final int MSG_REFRESH_SUCCESS = generateID();
    public static final int REFRESH_WEATHER = generateID();
    public static final int MSG_RELOAD_HOME_CHANNELS = generateID();
    /** A card that hears follow changes leaves the wemedia handler's observers on unbind: the same message. */
    public static final int REMOVE_DATA_CHANGE_LISTENER = MSG_CARD_UNBIND;
    public static final int MSG_REMOVE_LOCATION_UPDATES = generateID();
    public static final int MSG_REMOVE_SPLASH = generateID();
    public static final int MSG_REPORT_ACTION = generateID();
    public static final int MSG_REPORT_ARTICLE = generateID();
    public static final int MSG_REQUEST_ARTICLE = commandId187;
    public static final int MSG_REQUEST_ARTICLE_BATCH = commandId411;
    public static final int MSG_REQUEST_BADGE_REFRESH = generateID();
    public static final int MSG_REQUEST_LOCATION = generateID();
    public static final int MSG_REQUEST_LOCATION_UPDATES = generateID();
    public static final int MSG_REQUEST_LOCATION_UPDATES_WITH_URL = generateID();
    public static final int MSG_REQUEST_TAG_ARTICLES = generateID();
    /** The weather controller asks for a location under MSG_REQUEST_LOCATION: the same message. */
    public static final int MSG_REQUEST_WEATHER_LOCATION = MSG_REQUEST_LOCATION;
    public static final int MSG_REQUEST_WEB_SHARE = generateID();
    public static final int MSG_RESET_HOME_TAB = generateID();
    public static final int RESET_PICTURE_LOADING = commandId183;
    public static final int MSG_ROLE_UPLOAD_REFRESH = generateID();
    public static final int MSG_ROLE_UPLOAD_SUCCESS = generateID();
    /** A card that hears follow changes joins the wemedia handler's observers on bind: the same message. */
    public static final int SET_DATA_CHANGE_LISTENER = MSG_CARD_BIND;
    public static final int MSG_SET_ENABLE_SWIPE_GESTURE = generateID();
    public static final int MSG_SET_SHARE_TOKEN = generateID();
    public static final int MSG_SET_STATUS_BAR_BG_COLOR = generateID();
    /**
     * Copies MSG_REPORT_ACTION, so both names carry one value and a receiver cannot tell them
     * apart by number.
     */
    public static final int MSG_SET_TAB_HIGHLIGHT = MSG_REPORT_ACTION;
    public static final int MSG_SET_VIDEO_ID = commandId208;
    public static final int MSG_SHARE_REQUEST_TIMEOUT = generateID();
    public static final int MSG_SHARE_RESULT = generateID();
    public static final int MSG_SHARE_TO_PLATFORM = commandId63;
    public static final int SHOW_AUDIO_SEARCH = generateID();
    public static final int MSG_SHOW_CHANNEL_EDIT = generateID();
    /** The news flash (date and weather) window: the weather icon's action and, as MSG_OPEN_INFOFLOW_CONTENT, the floating ball's launch. */
    public static final int MSG_SHOW_FLASH_WINDOW = commandId269;
    public static final int MSG_SHOW_HOME_TAB_HINT = generateID();
    public static final int MSG_SHOW_INNER_PUSH = commandId335;
    /** The weex qiqu page's menu "nightmode" (action 300): night mode on or off (commandId59). */
    public static final int SHOW_MORE_MENU = commandId59;
    public static final int MSG_SHOW_NETWORK_ERROR_TIP = generateID();
    public static final int SHOW_PICTURE = commandId181;
    public static final int SHOW_PICTURE_LIST = commandId182;
    public static final int SHOW_PLAY_WINDOW = OPEN_AUDIO_PLAYER;
    public static final int MSG_SHOW_QIQU_ARTICLE = commandId407;
    /** The qiqu tab switched on (AccountController sends commandId461). */
    public static final int MSG_SHOW_QIQU_TAB = commandId461;
    public static final int MSG_SHOW_SEND_STATE = generateID();
    public static final int MSG_SHOW_SHARE = commandId15;
    public static final int MSG_SHOW_SHARE_PLATFORM_WINDOW = generateID();
    public static final int MSG_SHOW_SPLASH = generateID();
    public static final int MSG_SHOW_STARTUP_GUIDE = generateID();
    public static final int MSG_SHOW_TOP_BAR = generateID();
    /** The weather window; the flash window's weather panel (action 286) sends it as MSG_CLOSE_CHANNEL_MANAGER. */
    public static final int MSG_SHOW_WEATHER_WINDOW = MSG_CLOSE_CHANNEL_MANAGER;
    public static final int SHOW_XMLY_PLAY_WINDOW = commandId434;
    public static final int MSG_SKIN_IGNORED = generateID();
    /** A page's theme.applySkin / theme.onlineSkinPreview (JSApiManager): the theme handler ignores skins. */
    public static final int MSG_APPLY_SKIN = MSG_SKIN_IGNORED;
    public static final int MSG_ONLINE_SKIN_PREVIEW = MSG_SKIN_IGNORED;
    /** The Weibo SSO activity result (request 32973/32974) that InfoFlowActivity sends as commandId94. */
    public static final int MSG_SSO_AUTH_RESULT = commandId94;
    public static final int START_FOLLOW_NOTIFICATION = generateID();
    public static final int MSG_START_MEDIA_PLAY = generateID();
    public static final int MSG_START_SHARE = commandId15;
    public static final int MSG_SUBSCRIBE = generateID();
    public static final int SUBSCRIBES_UPDATED = generateID();
    public static final int MSG_SWITCH_CHANNEL = generateID();
    /**
     * Copies INSERT_NF_CHANNEL, so it is 548.
     */
    public static final int MSG_SWITCH_CHANNEL_INDEX = INSERT_NF_CHANNEL;
    public static final int MSG_SWITCH_SEARCH = commandId302;
    public static final int SWITCH_TAB_USER_CENTER = commandId466;
    /** A channel link opening a home channel: the main window selects the home tab. */
    public static final int MSG_SWITCH_TO_INFOFLOW_TAB = MSG_SWITCH_TO_HOME_TAB;
    public static final int MSG_SWITCH_TO_WEMEDIA_TAB = generateID();
    public static final int SYNC_WEMEDIA_CACHE_FROM_CHANNEL_INNER_BROWSER = generateID();
    public static final int MSG_TAOBAO_H5_LOGIN = commandId367;
    public static final int TAOBAO_LOGIN_START = commandId90;
    public static final int MSG_THIRD_PARTY_LOGIN = commandId87;
    public static final int MSG_THIRD_PARTY_LOGIN_TOKEN = commandId91;
    public static final int MSG_THUMBS_UP = generateID();
    /** Night mode on or off (the theme handler): settings, the user centre and the reader send commandId59. */
    public static final int MSG_TOGGLE_NIGHT_MODE = commandId59;
    /**
     * Copies SHOW_AUDIO_SEARCH, a generated number, while the other three top-action names copy
     * commandId299 to commandId301.
     */
    public static final int MSG_TOP_ACTION_AUDIO_TAB = SHOW_AUDIO_SEARCH;
    public static final int MSG_TOP_ACTION_HOME_TAB = commandId301;
    public static final int MSG_TOP_ACTION_VIDEO_TAB = commandId300;
    public static final int MSG_TOP_ACTION_WEMEDIA_TAB = commandId299;
    public static final int CMD_UC_UPDATE_ACTIVATED = generateID();
    /** The qiqu tab switched off (AccountController sends commandId462 before 328): the feed has nothing to undo. */
    public static final int MSG_UNHANDLED_CHANNEL_EVENT = commandId462;
    public static final int UPDATE_ARTICLE_INFO = MSG_FLUSH_WEB_ITEM_INFO;
    public static final int UPDATE_PICTURE_VIEWER = commandId104;
    public static final int MSG_UPDATE_TOP_INSET = generateID();
    public static final int UPDATE_WEEX_ARTICLE_INFO = generateID();
    /** The web page's follow button: the wemedia controller follows, or opens the homepage once followed. */
    public static final int UPDATE_WEMEDIA_FOLLOW = ADD_NEW_WEMEDIA;
    public static final int UPDATE_WEMEDIA_INFO = MSG_FLUSH_WEMEDIA_INFO;
    public static final int UPDATE_WINDOW_STATE = MSG_REQUEST_WEB_SHARE;
    public static final int CMD_UPGRADE_DETECT_FAILED = generateID();
    public static final int CMD_UPGRADE_STATE_OFF = generateID();
    public static final int CMD_UPGRADE_STATE_ON = generateID();
    /** A page's onClientEvent (InfoFlowJsHandler sends MSG_CLIENT_EVENT): the feed controller uploads its log. */
    public static final int MSG_UPLOAD_EVENT_LOG = MSG_CLIENT_EVENT;
    public static final int CMD_UP_ACTIVATED = generateID();
    public static final int CMD_UP_UPDATE_AUTO_EXEC = generateID();
    /** The full-screen player's 查看详情 (commandId210, from its 10048): the feed controller opens the playing article. */
    public static final int MSG_VIDEO_AD_DETAIL = commandId210;
    public static final int MSG_VIDEO_ACTION = generateID();
    public static final int MSG_VIDEO_ATTACH = commandId206;
    public static final int MSG_VIDEO_BEHAVIOR_STAT = commandId200;
    public static final int MSG_VIDEO_BUFFERING = generateID();
    public static final int MSG_VIDEO_COMPLETED = commandId211;
    public static final int MSG_VIDEO_OPEN_DETAIL = commandId205;
    public static final int MSG_VIDEO_PAUSE = generateID();
    public static final int MSG_VIDEO_PAUSE_STAT = commandId198;
    public static final int MSG_VIDEO_PLAY_STAT = commandId196;
    public static final int MSG_VIDEO_PREPARED = generateID();
    public static final int MSG_VIDEO_REQUEST_FAILED = generateID();
    public static final int MSG_VIDEO_RESET = commandId204;
    public static final int MSG_VIDEO_RESUME = generateID();
    /** Playing after the mobile-data warning attaches the player view as the feed's play does. */
    public static final int MSG_VIDEO_START_PLAY = MSG_VIDEO_ATTACH;
    public static final int MSG_VIDEO_START_STAT = commandId199;
    public static final int MSG_VIDEO_STOP = generateID();
    public static final int MSG_VIDEO_STOP_STAT = commandId197;
    public static final int MSG_WEATHER_EXTRA_ACTION = generateID();
    public static final int WEB_PAGE_FINISHED = generateID();
    public static final int WEB_SHELL_JS_COMMAND = commandId273;
    public static final int WEB_WIDGET_CREATED = commandId271;
    public static final int WEB_WIDGET_DESTROYED = commandId272;
    /** WeChat's auth code from WXEntryActivity, handled by the account controller as commandId99. */
    public static final int MSG_WECHAT_AUTH_CODE = commandId99;
    public static final int MSG_WEIBO_AUTHORIZED = generateID();
    /** A wemedia card's author tap (bundle wm_id, name, avatar_url, followed): the wemedia controller opens the homepage. */
    public static final int WEMEDIA_CARD_CLICK = ADD_FOLLOW_COMMENT_WEMEDIA;
    public static final int WEMEDIA_DIRECT_FOLLOW = generateID();
    /** A page's notifyFollowInfo (InfoFlowJsHandler sends MSG_NOTIFY_FOLLOW_INFO): the feed updates the follow state. */
    public static final int MSG_WEMEDIA_FOLLOW_RESULT = MSG_NOTIFY_FOLLOW_INFO;
    public static final int MSG_WEMEDIA_UPGRADE = generateID();
    /**
     * Copies commandId17, so it is 16. COMMAND239 and COMMAND89 below hold 238 and 88.
     */
    public static final int COMMAND17 = commandId17;
    public static final int COMMAND239 = commandId239;
    public static final int COMMAND89 = commandId89;
    /**
     * A copy of a copy: EXECUTE_JAVASCRIPT already holds commandId113's 112, so this field is 112
     * as well.
     */
    public static final int EXECUTE_JS = EXECUTE_JAVASCRIPT;
    public static final int MSG_EXECUTE_JS = EXECUTE_JAVASCRIPT;
    public static final int MSG_FAVORITE_STATE_CHANGED = FAVORITE_CHANGED;
    public static final int MSG_FAVO_STATUS_CHANGE = FAVORITE_CHANGED;
    public static final int MSG_GET_CURRENT_CHANNEL_ID = GET_CURRENT_CHANNEL_ID;
    public static final int MSG_SHOW_LOGIN = MSG_OPEN_LOGIN_WINDOW;
    /**
     * Resolves through MSG_OPEN_AUDIO_ALBUM to OPEN_ALBUM_WINDOW, giving 567. OPEN_AUDIO_CHANNEL
     * below copies MSG_OPEN_AUDIO_CHANNEL, giving 569.
     */
    public static final int OPEN_AUDIO_ALBUM = MSG_OPEN_AUDIO_ALBUM;
    public static final int OPEN_AUDIO_CHANNEL = MSG_OPEN_AUDIO_CHANNEL;
    public static final int OPEN_CHANNEL = MSG_OPEN_CHANNEL;
    public static final int OPEN_LOGIN = MSG_OPEN_LOGIN_WINDOW;
    public static final int OPEN_QIQU_ARTICLE_BY_ID = MSG_OPEN_QIQU_ARTICLE_BY_ID;
    public static final int OPEN_URL = MSG_OPEN_URL;
    /** The launch opens the weather window under the name its presenter handles. */
    public static final int OPEN_WEATHER_WINDOW = MSG_SHOW_WEATHER_WINDOW;
    public static final int OPEN_WEMEDIA_HOMEPAGE = MSG_OPEN_WEMEDIA_HOMEPAGE;
    /** The wemedia controller hands the main window's wemedia tab page under this name. */
    public static final int GET_WEMEDIA_SUBSCRIPTION_FRAGMENT = MSG_GET_WEMEDIA_TAB_PAGE;
    /** The ext: launch's "open wemedia home" opens the wemedia subscription page. */
    public static final int OPEN_SUBSCRIPTION_PAGE = OPEN_WEMEDIA_HOME;
    public static final int OPEN_WINDOW = MSG_OPEN_WINDOW;
    public static final int QIQU_BACK_PRESSED = MSG_QIQU_BACK_PRESSED;
    /**
     * Copies MSG_SHARE_INTENT, so it is 476.
     */
    public static final int SEND_SHARE_INTENT = MSG_SHARE_INTENT;
    public static final int SET_SHARE_IMAGE = MSG_SET_SHARE_BITMAP;
    public static final int SHARE = MSG_SHARE;
    /**
     * Copies MSG_SHARE_TO_DINGTALK (475). The next five names copy the QQ, Qzone, Weibo, WeChat
     * and WeChat timeline numbers, 477 to 481.
     */
    public static final int SHARE_DINGDING = MSG_SHARE_TO_DINGTALK;
    public static final int SHARE_INTENT = MSG_SHARE_INTENT;
    public static final int SHARE_QQ = MSG_SHARE_TO_QQ;
    public static final int SHARE_QZONE = MSG_SHARE_TO_QZONE;
    public static final int SHARE_SINA_WEIBO = MSG_SHARE_TO_WEIBO;
    public static final int SHARE_WECHAT_FRIENDS = MSG_SHARE_TO_WECHAT;
    public static final int SHARE_WECHAT_TIMELINE = MSG_SHARE_TO_WECHAT_TIMELINE;
    public static final int SHARE_WITH_CALLBACK = MSG_START_SHARE_WITH_CALLBACK;
    public static final int SHOW_COMMENT_INPUT = MSG_SHOW_COMMENT_INPUT;
    public static final int SHOW_LOGIN_WINDOW = MSG_OPEN_LOGIN_WINDOW;
    /** A page's back to its named channel (a ChannelConfig, InfoFlowWebViewController): the feed's channel open. */
    public static final int SWITCH_CHANNEL = MSG_OPEN_CHANNEL;
    public static final int SWITCH_TAB_AUDIO = MSG_SWITCH_TO_AUDIO_TAB;
    /**
     * Copies MSG_SWITCH_TO_WEMEDIA_TAB, the only tab-switch number here that is generated after
     * the channel fields rather than among 483 to 485.
     */
    public static final int SWITCH_TAB_DISCOVERY = MSG_SWITCH_TO_WEMEDIA_TAB;
    public static final int SWITCH_TAB_HOME = MSG_SWITCH_TO_HOME_TAB;
    public static final int SWITCH_TAB_VIDEO = MSG_SWITCH_TO_VIDEO_TAB;
    public static final int TAOBAO_H5_LOGIN = MSG_TAOBAO_H5_LOGIN;
    /**
     * Copies MSG_OPEN_WEMEDIA, so it is 486.
     */
    public static final int commandOpenWeMedia = MSG_OPEN_WEMEDIA;
    public static final int commandShare = MSG_SHARE;
    public static final int installDownloadTask = commandInstallDownload;
    public static final int jsApiResult = JS_API_RESULT_CALLBACK;
    public static final int openChannel = MSG_OPEN_CHANNEL;
    public static final int openUrlCommand = MSG_OPEN_URL;
    public static final int shareIntentCommand = MSG_SHARE_INTENT;
    /**
     * Copies MSG_SHARE_TO_TARGET, so it resolves to commandId77's 76.
     */
    public static final int shareTargetCommand = MSG_SHARE_TO_TARGET;
    /** Opens a WindowLoadParams page in the web window. */
    public static final int LOAD_URL = OPEN_WEB_WINDOW;
}
