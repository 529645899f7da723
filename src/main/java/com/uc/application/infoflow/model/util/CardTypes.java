/*
 * Hands out int card-type ids from one counter while the class initializes: each field that calls
 * generateID gets the next integer, starting at 0. The static block fills idConst0 to idConst63
 * with 0 to 63, and the generated fields after it carry on from 64. The long tail of named types
 * copies ids that are already assigned, so many names share one value. Every value depends on
 * textual order, not on names.
 */
package com.uc.application.infoflow.model.util;

public final class CardTypes
{
  /**
   * Only initializers in this class call generateID, so the counter moves only during class
   * initialization, which the JVM runs once; after that it stays at 100.
   */
  private static int idCounter = 0;
  /**
   * Declared in name order (0, 1, 10, 11, ...), but values follow the assignment order in the
   * static block, so idConst10 is 10, not 2.
   */
  public static final int idConst0;
  public static final int idConst1;
  public static final int idConst10;
  public static final int idConst11;
  public static final int idConst12;
  public static final int idConst13;
  public static final int idConst14;
  public static final int idConst15;
  public static final int idConst16;
  public static final int idConst17;
  public static final int idConst18;
  public static final int idConst19;
  public static final int idConst2;
  public static final int idConst20;
  public static final int idConst21;
  public static final int idConst22;
  public static final int idConst23;
  public static final int idConst24;
  public static final int idConst25;
  public static final int idConst26;
  public static final int idConst27;
  public static final int idConst28;
  public static final int idConst29;
  public static final int idConst3;
  public static final int idConst30;
  public static final int idConst31;
  public static final int idConst32;
  public static final int idConst33;
  public static final int idConst34;
  public static final int idConst35;
  public static final int idConst36;
  public static final int idConst37;
  public static final int idConst38;
  public static final int idConst39;
  public static final int idConst4;
  public static final int idConst40;
  public static final int idConst41;
  public static final int idConst42;
  public static final int idConst43;
  public static final int idConst44;
  public static final int idConst45;
  public static final int idConst46;
  public static final int idConst47;
  public static final int idConst48;
  public static final int idConst49;
  public static final int idConst5;
  public static final int idConst50;
  public static final int idConst51;
  public static final int idConst52;
  public static final int idConst53;
  public static final int idConst54;
  public static final int idConst55;
  public static final int idConst56;
  public static final int idConst57;
  public static final int idConst58;
  public static final int idConst59;
  public static final int idConst6;
  public static final int idConst60;
  public static final int idConst61;
  public static final int idConst62;
  public static final int idConst63;
  public static final int idConst7;
  public static final int idConst8;
  public static final int idConst9;

  /**
   * Java runs static initializers in text order, so this block runs before the fields declared
   * below it; moving a generateID field above it would shift idConst0 to idConst63 up by one each.
   */
  static
  {
    // First call: idCounter is 0, so idConst0 is 0 and the counter becomes 1.
    idConst0 = generateID();
    idConst1 = generateID();
    idConst2 = generateID();
    idConst3 = generateID();
    idConst4 = generateID();
    idConst5 = generateID();
    idConst6 = generateID();
    idConst7 = generateID();
    idConst8 = generateID();
    idConst9 = generateID();
    idConst10 = generateID();
    idConst11 = generateID();
    idConst12 = generateID();
    idConst13 = generateID();
    idConst14 = generateID();
    idConst15 = generateID();
    idConst16 = generateID();
    idConst17 = generateID();
    idConst18 = generateID();
    idConst19 = generateID();
    idConst20 = generateID();
    idConst21 = generateID();
    idConst22 = generateID();
    idConst23 = generateID();
    idConst24 = generateID();
    idConst25 = generateID();
    idConst26 = generateID();
    idConst27 = generateID();
    idConst28 = generateID();
    idConst29 = generateID();
    idConst30 = generateID();
    idConst31 = generateID();
    idConst32 = generateID();
    idConst33 = generateID();
    idConst34 = generateID();
    idConst35 = generateID();
    idConst36 = generateID();
    idConst37 = generateID();
    idConst38 = generateID();
    idConst39 = generateID();
    idConst40 = generateID();
    idConst41 = generateID();
    idConst42 = generateID();
    idConst43 = generateID();
    idConst44 = generateID();
    idConst45 = generateID();
    idConst46 = generateID();
    idConst47 = generateID();
    idConst48 = generateID();
    idConst49 = generateID();
    idConst50 = generateID();
    idConst51 = generateID();
    idConst52 = generateID();
    idConst53 = generateID();
    idConst54 = generateID();
    idConst55 = generateID();
    idConst56 = generateID();
    idConst57 = generateID();
    idConst58 = generateID();
    idConst59 = generateID();
    idConst60 = generateID();
    idConst61 = generateID();
    idConst62 = generateID();
    // Last call in the block: idConst63 is 63, which leaves idCounter at 64.
    idConst63 = generateID();
  }

  /**
   * Zero-padded names of the ids above.
   */
  public static final int idConst05 = idConst5;
  /**
   * These read fields the static block has already set, so idConst06 is 6; placed above the block,
   * Java would reject them as forward references.
   */
  public static final int idConst06 = idConst6;
  public static final int idConst07 = idConst7;
  public static final int idConst08 = idConst8;
  public static final int idConst09 = idConst9;

  /**
   * Card types named by the views and beans that have no server style. Declared after the static
   * block, so each takes the next value after idConst63 and getIdCount still counts every type.
   */
  public static final int idConst64 = generateID();
  /**
   * Values continue in text order: idConst64 is 64, APP_DOWNLOAD_LARGE 65, APP_DOWNLOAD_SMALL 66,
   * ARTICLE2 67, ARTICLE2_VARIANT 68; inserting or reordering a line here renumbers every line
   * after it.
   */
  public static final int APP_DOWNLOAD_LARGE = generateID();
  public static final int APP_DOWNLOAD_SMALL = generateID();
  public static final int ARTICLE2 = generateID();
  public static final int ARTICLE2_VARIANT = generateID();
  public static final int ARTICLE_GROUP_CARD = generateID();
  /**
   * CARD is 70 and CARD_ARTICLES 71; SMALL_IMAGE, SMALL_IMAGE_CARD, OFFLINE_GUIDE and
   * OFFLINE_GUIDE_CARD below copy these.
   */
  public static final int CARD = generateID();
  public static final int CARD_ARTICLES = generateID();
  public static final int CARD_TYPE_LEADING = generateID();
  public static final int CARD_TYPE_LEADING_AD = generateID();
  public static final int CARD_TYPE_LINK = generateID();
  /**
   * DEFAULT is 75, DOWNLOAD 76, ENTER 77 and LIST 78, and several aliases below reuse them.
   */
  public static final int DEFAULT = generateID();
  public static final int DOWNLOAD = generateID();
  public static final int ENTER = generateID();
  public static final int LIST = generateID();
  public static final int MEDIA_CARD = generateID();
  public static final int MEDIA_GRID_CARD = generateID();
  public static final int MEDIA_LIST_CARD = generateID();
  public static final int MULTI_GIF = generateID();
  public static final int PLAIN_TEXT = generateID();
  public static final int RECO_DESC = generateID();
  /**
   * SEPARATOR is 85 and TAGGED_IMAGES 86.
   */
  public static final int SEPARATOR = generateID();
  public static final int TAGGED_IMAGES = generateID();
  public static final int TITLE_DELETE = generateID();
  public static final int TYPE_IMAGE = generateID();
  public static final int TYPE_PIC_SUMMARY = generateID();
  public static final int TYPE_TEXT = generateID();
  public static final int TYPE_THREE_IMAGE = generateID();
  public static final int TYPE_WEMEDIA = generateID();
  public static final int TYPE_WEMEDIA_MULTI = generateID();
  public static final int URL = generateID();
  public static final int VIDEO2 = generateID();
  public static final int VIDEO_RECOMMEND = generateID();
  public static final int WEMEDIA_ITEM = generateID();
  public static final int WEMEDIA_LIST = generateID();
  /**
   * Last generated id: WEMEDIA_SUBSCRIBE is 99, so the counter ends at 100.
   */
  public static final int WEMEDIA_SUBSCRIBE = generateID();

  /**
   * Names of the types above and of the server styles' ids (ArticleConverter's table): the type a
   * bean or article carries, the one CardFactory builds a card for and the one that card checks
   * in bind are one value.
   */
  public static final int ARTICLE = idConst6;
  /**
   * No line from here on calls generateID, so these names add no values and leave getIdCount
   * unchanged; each must stay below the field it copies.
   */
  public static final int ARTICLE_IMAGE = idConst9;
  public static final int ARTICLE_IMAGE_VARIANT = idConst7;
  public static final int ARTICLE_LARGE = idConst15;
  /**
   * Same value as ARTICLE_LARGE (15), so code that compares against either name cannot tell the
   * two apart.
   */
  public static final int ARTICLE_VARIANT = idConst15;
  /**
   * AUDIO_CARD and AUDIO_PLAY are both 61; the same holds for every group of names here that is
   * set from one field.
   */
  public static final int AUDIO_CARD = idConst61;
  public static final int AUDIO_FM = idConst57;
  public static final int AUDIO_FM_CARD = idConst57;
  public static final int AUDIO_INFOFLOW = idConst59;
  public static final int AUDIO_PLAY = idConst61;
  public static final int AUDIO_SUBSCRIBE = idConst58;
  public static final int AUDIO_TRACK = idConst59;
  public static final int CARD_TYPE_HUMOROUS_IMAGE = idConst25;
  public static final int CARD_TYPE_HUMOROUS_TEXT = idConst26;
  public static final int CARD_TYPE_INTEREST = idConst30;
  public static final int CARD_TYPE_INTEREST_TEXT_CARD = idConst31;
  public static final int CARD_TYPE_PRIMARY = idConst32;
  public static final int CARD_TYPE_SECONDARY = idConst33;
  public static final int CAROUSEL = idConst46;
  public static final int CAROUSEL_BANNER = idConst62;
  public static final int COMPACT = idConst43;
  public static final int CONSTELLATION = idConst39;
  public static final int CONSTELLATION_CARD = idConst39;
  /**
   * Aliases of generated types take the generated number: DOWNLOAD_CARD is 76, EMPTY_LOADING and
   * EMPTY_LOADING_CARD are 75, and END_CARD is 77.
   */
  public static final int DOWNLOAD_CARD = DOWNLOAD;
  public static final int EMPTY_LOADING = DEFAULT;
  public static final int EMPTY_LOADING_CARD = DEFAULT;
  public static final int END_CARD = ENTER;
  /**
   * EXPANDED and THREE_PIC_BIG_LEFT_CARD are both 42; COMPACT and THREE_PIC_BIG_RIGHT_CARD are
   * both 43.
   */
  public static final int EXPANDED = idConst42;
  public static final int GIF = idConst25;
  public static final int HUMOROUS = idConst24;
  public static final int HUMOROUS3 = idConst27;
  public static final int HUMOROUS_IMAGE_TEXT = idConst27;
  public static final int HUMOROUS_ITEM = idConst25;
  public static final int HUMOROUS_TEXT = idConst26;
  public static final int HUMOROUS_VIDEO = idConst28;
  public static final int IMAGE = idConst24;
  /**
   * IMAGE_WITHOUT_TITLE shares 9 with ARTICLE_IMAGE, and IMAGE_WITH_TITLE shares 7 with
   * ARTICLE_IMAGE_VARIANT.
   */
  public static final int IMAGE_WITHOUT_TITLE = idConst9;
  public static final int IMAGE_WITH_TITLE = idConst7;
  /**
   * IMMERSION, IMMERSION_VIDEO and IMMERSION_VIDEO_CARD are all 34.
   */
  public static final int IMMERSION = idConst34;
  public static final int IMMERSION_VIDEO = idConst34;
  public static final int IMMERSION_VIDEO_CARD = idConst34;
  public static final int INFOFLOW_VIDEO = idConst22;
  /**
   * Four names share 30: CARD_TYPE_INTEREST, INTEREST_CARD, INTEREST_IMAGE and
   * INTEREST_IMAGE_CARD.
   */
  public static final int INTEREST_CARD = idConst30;
  public static final int INTEREST_IMAGE = idConst30;
  public static final int INTEREST_IMAGE_CARD = idConst30;
  public static final int INTEREST_SELECTION = idConst32;
  public static final int INTEREST_TAG = idConst32;
  public static final int INTEREST_TAG_CARD = idConst33;
  public static final int INTEREST_TAG_PANEL = idConst33;
  public static final int INTEREST_TEXT = idConst31;
  public static final int INTEREST_TEXT_CARD = idConst31;
  public static final int ITEM_CARD = idConst44;
  /**
   * LEFT_AVATAR_CARD is 68, the value of ARTICLE2_VARIANT, while TOP_AVATAR_CARD below is 67, the
   * value of ARTICLE2.
   */
  public static final int LEFT_AVATAR_CARD = ARTICLE2_VARIANT;
  public static final int LIGHT_INTERACTION = idConst53;
  public static final int LIST_CARD = LIST;
  public static final int NAVIGATION_GRID = idConst16;
  public static final int NAVIGATION_ICON = idConst17;
  public static final int NAVIGATION_LIST = idConst17;
  public static final int NAVIGATION_TAG = idConst16;
  public static final int OFFLINE_GUIDE = CARD_ARTICLES;
  public static final int OFFLINE_GUIDE_CARD = CARD_ARTICLES;
  public static final int OLD_XIMALAYA = idConst60;
  public static final int OLYMPIC = idConst50;
  public static final int OLYMPIC_COUNTDOWN = idConst51;
  public static final int OLYMPIC_COUNT_DOWN = idConst51;
  public static final int OLYMPIC_RANK = idConst52;
  public static final int OLYMPIC_SCROLL_CARD = idConst50;
  public static final int QIQU_CARD_TYPE_1 = idConst24;
  /**
   * QIQU_CARD_TYPE_1 to QIQU_CARD_TYPE_5 map to 24 through 28 in order.
   */
  public static final int QIQU_CARD_TYPE_2 = idConst25;
  public static final int QIQU_CARD_TYPE_3 = idConst26;
  public static final int QIQU_CARD_TYPE_4 = idConst27;
  public static final int QIQU_CARD_TYPE_5 = idConst28;
  /**
   * REMOVE_TYPE and LIST_CARD are both 78, the value of LIST.
   */
  public static final int REMOVE_TYPE = LIST;
  public static final int SCENES_RECOMMEND = CARD_TYPE_LINK;
  public static final int SINGLE_IMAGE = idConst41;
  public static final int SINGLE_IMAGE_CARD = idConst41;
  public static final int SMALL_IMAGE = CARD;
  public static final int SMALL_IMAGE_CARD = CARD;
  /**
   * SPECIAL_ARTICLE, SPECIAL_HEAD and START_CARD are all 86; SPECIAL_FOOT, SPECIAL_FOOTER and
   * END_CARD are all 77.
   */
  public static final int SPECIAL_ARTICLE = TAGGED_IMAGES;
  public static final int SPECIAL_FOOT = ENTER;
  public static final int SPECIAL_FOOTER = ENTER;
  public static final int SPECIAL_HEAD = TAGGED_IMAGES;
  public static final int SPORT_LIVE = idConst21;
  public static final int SPORT_LIVE_LIST = idConst20;
  public static final int SPORT_SELECTION = idConst33;
  public static final int START_CARD = TAGGED_IMAGES;
  public static final int STOCK = idConst23;
  public static final int SUB_CHANNEL = idConst40;
  public static final int TEXT = idConst5;
  public static final int TEXT_CARD = idConst5;
  public static final int THREE_IMAGE = idConst8;
  public static final int THREE_IMAGE_CARD = idConst8;
  public static final int THREE_PIC_BIG_LEFT_CARD = idConst42;
  public static final int THREE_PIC_BIG_RIGHT_CARD = idConst43;
  public static final int TOPIC = idConst29;
  public static final int TOPIC_VOTE_CARD = idConst29;
  public static final int TOP_AVATAR_CARD = ARTICLE2;
  /**
   * TRIPLE_IMAGE_CARD is 82, copied from MULTI_GIF, and differs from THREE_IMAGE and
   * THREE_IMAGE_CARD, which are 8.
   */
  public static final int TRIPLE_IMAGE_CARD = MULTI_GIF;
  public static final int VIDEO = idConst28;
  public static final int VIDEO_CARD = idConst22;
  /**
   * VIDEO_ITEM is 64 and is the only name that copies idConst64.
   */
  public static final int VIDEO_ITEM = idConst64;
  public static final int VIDEO_SEPARATOR = SEPARATOR;
  public static final int VIDEO_SPECIAL = idConst63;
  public static final int WEMEDIA_ARTICLE = idConst38;
  /**
   * WEMEDIA_RECOMMEND and ITEM_CARD are both 44.
   */
  public static final int WEMEDIA_RECOMMEND = idConst44;
  public static final int XIMALAYA = idConst54;
  public static final int XMLY_CARD = idConst54;
  public static final int YOUSHENG_ALBUM = idConst56;

  /**
   * Returns the current count and stores count plus one, so 64 in gives 64 returned and 65 stored.
   * Because the fields get their values from this call, none of them is a compile-time constant,
   * and Java will not accept any of them as a switch case label.
   */
  private static int generateID()
  {
    int i = idCounter;
    idCounter = i + 1;
    return i;
  }

  /**
   * After class initialization this is the number of ids, which is also the next unused value.
   */
  public static int getIdCount()
  {
    // Every type lies in 0 to getIdCount() - 1, that is 0 to 99, so this value can be the length
    // of an array indexed by card type.
    return idCounter;
  }
}
