package com.uc.application.infoflow.model.util;

/**
 * Gives each idConstN the value N, from 0 to 63, following the order of the static block, not the
 * order of the declarations.
 */
public final class CardTypes
{
  /**
   * This initializer must stay above the static block. Static initializers run in text order, so
   * if it were moved below, the counter would be reset to 0 after all ids were drawn and
   * getIdCount would return 0.
   */
  private static int idCounter = 0;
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
   * Each call takes the next value. Inserting a call in the middle shifts every later constant by
   * one, while adding at the end keeps existing values.
   */
  static
  {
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
    idConst63 = generateID();
  }

  /**
   * Not synchronized. It is private and called only during class initialization, which the JVM
   * runs on a single thread.
   */
  private static int generateID()
  {
    int i = idCounter;
    idCounter = i + 1;
    return i;
  }

  /**
   * After class initialization this is 64, which is both the number of ids and the next unused
   * value.
   */
  public static int getIdCount()
  {
    return idCounter;
  }
}
