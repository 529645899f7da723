/*
 * A copyable set of web view options: the text size, many switches, a plugin state, a layout
 * algorithm and a database path. The constructor fills textSize and textSizeIndex from stored font
 * settings. clone gives a shallow field copy, and equals compares only part of the fields.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.business.settings.FontSettingWindow;
import com.uc.infoflow.qiqu.channel.fontsize.FontSizeConfig;
import com.uc.model.DeviceStore;
import com.uc.webview.export.WebSettings;

public final class WebViewSettings
  implements Cloneable
{
  /**
   * Built when the class is first used, so the application context and device store are read at
   * that moment.
   */
  public static final WebViewSettings DEFAULT = new WebViewSettings();
  public int textSize = WebSettings.TextSize.NORMAL.value;
  /**
   * The constructor always overwrites this initial value with the stored index.
   */
  public int textSizeIndex = 1;
  boolean flagQ = true;
  public boolean flagR = false;
  boolean flagS = true;
  boolean flagT = true;
  private boolean flagU = false;
  boolean flagV = true;
  int fontSizeLevel = -1;
  boolean flagX = true;
  boolean flagY = true;
  boolean flagZ = true;
  boolean flagA = true;
  boolean flagB = true;
  boolean flagC = true;
  boolean flagD = true;
  WebSettings.PluginState pluginState = WebSettings.PluginState.ON;
  boolean flagF = true;
  boolean flagG = true;
  /**
   * Read from the application context each time an instance is made.
   */
  String databasePath = AppContextHolder.getContext().getDir("database", 0).getPath();
  boolean flagI = true;
  WebSettings.LayoutAlgorithm layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
  boolean flagK = false;
  public boolean nightMode = ResTools.isNightMode();
  /** Web view switches that WebViewSettingHelper.applyConfig hands to each web view; the first seven as WebCoreController.createWebView sets them. */
  public boolean javaScriptEnabled = true;
  public boolean javaScriptCanOpenWindowsAutomatically = true;
  public int cacheMode = WebSettings.LOAD_DEFAULT;
  public boolean domStorageEnabled = true;
  public boolean databaseEnabled = true;
  public boolean supportZoom = true;
  public boolean appCacheEnabled = true;
  /** The rest keep the web view's own defaults until someone changes them. */
  public boolean allowFileAccess = true;
  public boolean allowFileAccessFromFileURLs = false;
  public boolean allowUniversalAccessFromFileURLs = false;
  public boolean blockNetworkImage = false;
  public boolean allowContentAccess = true;
  public boolean pluginsEnabled = false;
  public boolean loadWithOverviewMode = false;
  public boolean useWideViewPort = false;
  public boolean geolocationEnabled = true;
  public boolean mediaPlaybackRequiresUserGesture = true;

  @Override
  protected final Object clone()
  {
    return copySettings();
  }

  public WebViewSettings()
  {
  // A missing stored value gives -1, which keeps textSize at NORMAL and leaves textSizeIndex at
  // -1.
  this.textSizeIndex = DeviceStore.getIntValue("24b0296570b11c955538116c4024db2d", -1);
  // When the stored index is in range, the index is read again from FontSizeConfig, and that
  // second index picks the zoom level.
  if (this.textSizeIndex >= 0 && this.textSizeIndex < FontSettingWindow.TEXT_ZOOM_LEVELS.length)
  {
    this.textSizeIndex = FontSizeConfig.readSavedSizeIndex();
    this.textSize = FontSettingWindow.TEXT_ZOOM_LEVELS[this.textSizeIndex];
  } else if (this.textSizeIndex >= FontSettingWindow.TEXT_ZOOM_LEVELS.length)
  {
    // A stored index that is too large clamps textSize to the last zoom level, but textSizeIndex
    // keeps the stored value; with five levels and a stored 7, textSize takes the value at index 4
    // and the index stays 7.
    this.textSize = FontSettingWindow.TEXT_ZOOM_LEVELS[(FontSettingWindow.TEXT_ZOOM_LEVELS.length - 1)];
  }
  }

  @Override
  public final boolean equals(Object obj)
  {
    boolean bool = false;
    // Objects of any other type, including null, are never equal.
    if (obj instanceof WebViewSettings)
    {
      WebViewSettings settings = (WebViewSettings)obj;
      // Only the listed flags, blockNetworkImage (no-image mode), fontSizeLevel and textSize are
      // compared; textSizeIndex, pluginState, databasePath, layoutAlgorithm, nightMode and the
      // other flags are ignored.
      if ((settings.blockNetworkImage == this.blockNetworkImage) && (settings.flagY == this.flagY) && (settings.flagZ == this.flagZ) && (settings.flagA == this.flagA) && 
        (settings.flagB == this.flagB) && (settings.flagQ == this.flagQ) && (settings.fontSizeLevel == this.fontSizeLevel) && 
        (settings.flagC == this.flagC) && (settings.flagX == this.flagX) && (settings.flagR == this.flagR) && 
        (settings.flagT == this.flagT) && (settings.flagS == this.flagS) && (settings.flagU == this.flagU) && 
        (settings.flagV == this.flagV) && (settings.textSize == this.textSize))
        bool = true;
    }
    return bool;
  }

  private WebViewSettings copySettings()
  {
    try
    {
      // Object.clone copies every field as it is, so the String and enum fields refer to the same
      // objects as the source.
      return (com.uc.infoflow.qiqu.webcontent.webwindow.WebViewSettings)super.clone(); 
      }catch (CloneNotSupportedException e)
     {
        // Not reached, because the class implements Cloneable, so this clone never returns null.
        ExceptionHandler.processHarmlessException(e);
      }
    return null;
  }
}
